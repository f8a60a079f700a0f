// Stand-in for the host platform: the cipher for stored credentials. The stand-in's encryption is
// a plain reversible encoding (Base64), so decrypt gives back what encrypt was given.
package com.obviro.extensions;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class OWCipher {

    public static String encrypt(String text) {
        return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(String encrypted) {
        return encrypted == null ? null : new String(Base64.getDecoder().decode(encrypted), StandardCharsets.UTF_8);
    }
}
