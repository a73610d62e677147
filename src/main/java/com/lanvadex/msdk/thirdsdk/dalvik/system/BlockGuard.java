/*
 * Declares a Policy with a single onNetwork hook and a wrapper for it; getThreadPolicy and the
 * wrapper's onNetwork both throw UnsupportedOperationException.
 */
package com.lanvadex.msdk.thirdsdk.dalvik.system;

public class BlockGuard {
    private BlockGuard() { }

    public static Policy getThreadPolicy() {
        throw new UnsupportedOperationException("Stub!");
    }

    public interface Policy {
        public void onNetwork();
    }

    public static class PolicyWrapper implements Policy {
        private PolicyWrapper() {
        }

        @Override
        public void onNetwork() {
            throw new UnsupportedOperationException("Stub!");
        }
    }
}
