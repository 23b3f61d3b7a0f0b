package dino.manager;

import edu.franklin.comp655.util.Is;

import java.util.Hashtable;
import java.util.Map;

/**
 * Maps the base URL used to access a <code>BookRequestManager</code> to that
 * <code>BookRequestManager</code>.  An instance should register itself with this registry so
 * that a base URL can be 'mapped' to its <code>BookRequestManager</code> in the same JVM,
 * avoiding a round-trip through the regular web-based API.
 *
 */
public class PersistentRequestManagerRegistry {

    /**
     * Hashtable synchronizes each call, so managers on different threads can register and look up
     * without extra locking.
     */
    private static Map<String, BookRequestManager> persistentBRMs = new Hashtable<String, BookRequestManager>();

    public static void registerBookRequestManager(String baseUrl, BookRequestManager brm) {
        if (Is.missing(baseUrl) || Is.missing(brm))
            return;
        // Registering a URL again replaces the earlier manager.
        persistentBRMs.put(baseUrl, brm);
    }

    public static void unRegisterBookRequestManager(String baseUrl) {
        if (Is.missing(baseUrl))
            return;
        persistentBRMs.remove(baseUrl);
    }

    public static BookRequestManager get(String baseUrl) {
        // Returns null both here and for an unregistered URL; callers treat null as not present in
        // this JVM.
        if (Is.missing(baseUrl))
            return null;
        return persistentBRMs.get(baseUrl);
    }


}
