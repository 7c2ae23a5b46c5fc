// Part of the in-memory Realtime Database replacement (see FirebaseDatabase): what a node held when
// it was read.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The stored value mapped to the given class, or null when nothing is stored. */
    public <T> T getValue(Class<T> type) {
        return new Gson().fromJson(value, type);
    }
}
