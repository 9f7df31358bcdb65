// Part of the Cloud Firestore replacement (see FirebaseFirestore): one document's fields.
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {
    private final JSONObject data;

    DocumentSnapshot(JSONObject data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** The field's value, or null when the document or the field is missing. */
    public Object get(String field) {
        // Integer here, Long in Firestore.
        return data == null ? null : data.opt(field);
    }
}
