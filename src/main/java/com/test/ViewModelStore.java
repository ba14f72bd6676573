package com.test;

import java.util.HashMap;

public class ViewModelStore {

    private final HashMap<String, CleanupHolder> viewModels = new HashMap<>();

    final void storeViewModel(String key, CleanupHolder viewModel) {
        // Replacing an existing key clears the previous holder so it is not left uncleared.
        CleanupHolder oldViewModel = viewModels.put(key, viewModel);
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
    }

    final CleanupHolder getViewModel(String key) {
        return viewModels.get(key);
    }

    /**
     *  Clears internal storage and notifies the stored holders that they are no longer used.
     */
    public final void clear() {
        // Every holder is cleared before the map is emptied.
        for (CleanupHolder vm : viewModels.values()) {
            vm.onCleared();
        }
        viewModels.clear();
    }
}
