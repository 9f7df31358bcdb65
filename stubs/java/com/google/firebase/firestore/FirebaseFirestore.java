// Replacement for Cloud Firestore (firebase-firestore is not served here): a read-only document
// store. Each document is a JSON file at its path under a data folder, e.g.
// ACTUALIZAR_NUMEROS/app_piord/gratis/fijo.json. The system property firestore.data names the
// folder; without it the folder that ships in stubs/firestore is read.
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /**
     * Needs no FirebaseApp, unlike Firestore's getInstance.
     */
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    static File dataFolder() {
        return new File(System.getProperty("firestore.data", "stubs/firestore"));
    }
}
