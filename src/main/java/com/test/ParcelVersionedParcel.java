/*
 * Writes and reads tagged fields in an Android Parcel. Each field is stored as a size int, a
 * field-id int, then its payload. Writing goes through c(int): it first calls b() to close the
 * previous field, then writes a placeholder header whose size b() fills in later, so b() must also
 * be called after the last field. Reading moves a cursor forward one whole record at a time:
 * b(int) seeks to a field's payload, and c() opens a nested instance over the region that remains.
 */
package com.test;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParcelVersionedParcel extends VersionedParcel {

    /**
     * Maps each field id to the offset of its size int, which b() returns to when it patches the
     * size.
     */
    private final SparseIntArray positions = new SparseIntArray();
    private final Parcel parcel;
    private final int startOffset;
    private final int endOffset;
    private final String indent;
    /**
     * -1 means no field is open yet, so b() has nothing to patch.
     */
    private int currentTag = -1;
    private int cursor = 0;

    ParcelVersionedParcel(Parcel p, int offset, int end, String sep) {
        parcel = p;
        startOffset = offset;
        endOffset = end;
        cursor = startOffset;
        indent = sep;
    }

    public ParcelVersionedParcel(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "");
    }

    /**
     * Example: a record at offset 100 with size 20 moves the cursor to 120 and, on a match,
     * returns 108, just past the two header ints. Only records at or after the cursor are seen, so
     * fields must be read in the order they were written; a miss leaves the cursor at the end.
     */
    private int findTagPosition(int tag) {
        while (cursor < endOffset) {
            parcel.setDataPosition(cursor);
            final int size = parcel.readInt();
            final int id = parcel.readInt();
            cursor += size;
            if (id == tag) {
                return parcel.dataPosition();
            }
        }
        return -1;
    }

    @Override
    public boolean b(int fieldId) {
        final int position = findTagPosition(fieldId);
        if (position == -1) {
            return false;
        } else {
            parcel.setDataPosition(position);
            return true;
        }
    }

    @Override
    public void c(int fieldId) {
        b();
        currentTag = fieldId;
        positions.put(currentTag, parcel.dataPosition());
        a(0); // Write zero size for now.
        a(currentTag); // Write the field ID.
    }

    @Override
    public void b() {
        if (currentTag >= 0) {
            int pos = positions.get(currentTag);
            // Skip back to the size and write the delta.
            int end = parcel.dataPosition();
            parcel.setDataPosition(pos);
            // Because pos points before the size int, the stored size includes the 8 header bytes,
            // which is what findTagPosition adds to reach the next record.
            parcel.writeInt(end - pos); // size
            parcel.setDataPosition(end);
        }
    }

    @Override
    public VersionedParcel c() {
        // Before any field has been found the end bound is the whole region; afterwards it is the
        // end of the field just found, so nested reads stay inside it.
        return new ParcelVersionedParcel(
                parcel, parcel.dataPosition(),
                cursor ==  startOffset ? endOffset : cursor,
                indent + "  ");
    }

    @Override
    public void a(byte[] b) {
        if (b != null) {
            // A length of -1 marks null; f() returns null for any negative length it reads back.
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void a(int val) {
        parcel.writeInt(val);
    }

    @Override
    public void a(String val) {
        parcel.writeString(val);
    }

    @Override
    public void a(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    /*
     * Reading.
     */
    @Override
    public int d() {
        return parcel.readInt();
    }

    @Override
    public String e() {
        return parcel.readString();
    }

    @Override
    public byte[] f() {
        final int len = parcel.readInt();
        if (len < 0) {
            return null;
        } else {
            byte[] b = new byte[len];
            parcel.readByteArray(b);
            return b;
        }
    }

    @Override
    public <T extends Parcelable> T g() {
        // Parcelable classes are resolved with this class's own loader.
        return parcel.readParcelable(getClass().getClassLoader());
    }
}
