// Part of the Cloud Firestore replacement (see FirebaseFirestore): get() reads the document's JSON
// file; a missing file is a snapshot that does not exist.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }

    /**
     * The task is complete on return; Firestore's completes later.
     */
    public Task<DocumentSnapshot> get() {
        File file = new File(FirebaseFirestore.dataFolder(), path + ".json");
        if (!file.isFile()) {
            return Tasks.forResult(new DocumentSnapshot(null));
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return Tasks.forResult(new DocumentSnapshot(new JSONObject(json)));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }
}
