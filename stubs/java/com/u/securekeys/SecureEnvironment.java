// Stand-in for the SecureKeys library, which is not served. It decodes nothing and holds no value:
// a key's value is the Java system property of the same name, else the key's own name.
package com.u.securekeys;

public class SecureEnvironment {
    public static String getString(String key) {
        return System.getProperty(key, key);
    }
}
