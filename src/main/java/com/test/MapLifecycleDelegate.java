/*
 * Declares the callbacks a holder of an AMap 2D map passes through: creation, resume, pause, state
 * saving, low memory, view and full destruction, view creation, and inflation with AMapOptions.
 * getMap returns the IAMap being driven. Every method except setContext and setOptions declares
 * RemoteException, so callers must handle it around each lifecycle call.
 */
package com.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.interfaces.IAMap;
import com.amap.api.maps2d.AMapOptions;

public abstract interface MapLifecycleDelegate
{
  public abstract IAMap getMap()throws RemoteException;

  public abstract void onCreate(Bundle savedInstanceState)throws RemoteException;

  public abstract void onResume()throws RemoteException;

  public abstract void onPause()throws RemoteException;

  public abstract void onSaveInstanceState(Bundle outState)throws RemoteException;

  public abstract void onDestroy()throws RemoteException;

  public abstract void onLowMemory()throws RemoteException;

  public abstract void onDestroyView()throws RemoteException;

  public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)throws RemoteException;

  public abstract void onInflate(Activity activity, AMapOptions amapOptions, Bundle savedInstanceState)throws RemoteException;

  public abstract void setContext(Context paramContext);

  public abstract void setOptions(AMapOptions options);
}
