/*
 * Tests OptionalMethod, which looks up a method by class, name and parameter types and calls it on
 * a receiver, returning the call's result or null when the lookup or the call fails.
 */
package com.lanvadex.msdk.thirdsdk.org.conscrypt.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class OptionalMethodTest {

    @Test
    public void invokesAMethodThatExists() {
        assertEquals("TLS", new OptionalMethod(String.class, "toUpperCase").invoke("tls"));
        // The Integer result 3 is the index where "def" starts in "abcdef".
        assertEquals(3, new OptionalMethod(String.class, "indexOf", String.class).invoke("abcdef", "def"));
    }

    @Test
    public void givesNullWhereTheMethodIsMissingOrFails() {
        assertNull(new OptionalMethod(String.class, "noSuchMethod").invoke("x"));
        // A null class, an unknown name and a null parameter type all yield null instead of
        // throwing.
        assertNull(new OptionalMethod(null, "length").invoke("x"));
        assertNull(new OptionalMethod(String.class, "indexOf", (Class<?>) null).invoke("x", "y"));
        // charAt(5) on a one-character string throws inside the call, and the failure also comes
        // back as null.
        assertNull(new OptionalMethod(String.class, "charAt", int.class).invoke("x", 5));
    }
}
