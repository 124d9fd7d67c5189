package moving;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Small text settings that outlive the MIDlet: one record store per key, its value in record 1.
 * Input handlers and paint both call it, on different threads, so one call runs at a time.
 */
final class PrefStore {

    /** The stored value, or "" for a key never stored. */
    static synchronized String get(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            try {
                return store.getNumRecords() == 0 ? "" : new String(store.getRecord(1));
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            return "";
        }
    }

    static synchronized void put(String key, String value) {
        byte[] data = value.getBytes();
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            try {
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
