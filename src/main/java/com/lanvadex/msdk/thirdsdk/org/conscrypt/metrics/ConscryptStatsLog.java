/*
 * Packs one atom id and four handshake values into a ReflexiveStatsEvent, then passes that event
 * to ReflexiveStatsLog.write; TLS_HANDSHAKE_REPORTED is the one atom id declared here.
 */
package com.lanvadex.msdk.thirdsdk.org.conscrypt.metrics;

/** Provides logging methods for conscrypt atoms. */
public final class ConscryptStatsLog {

    public static final int TLS_HANDSHAKE_REPORTED = 317;

    /** Write method for Conscrypt atoms. */
    public static void write(
            int atomId,
            boolean deprecatedUsage,
            int platformDefaultTlsVersion,
            int protocolMatches,
            int durationMicros) {
        ReflexiveStatsEvent event = ReflexiveStatsEvent.buildEvent(atomId, deprecatedUsage,
                platformDefaultTlsVersion, protocolMatches, durationMicros);
        ReflexiveStatsLog.write(event);
    }

}
