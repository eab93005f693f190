/*
 * Stand-in for the obfuscator's seed helper: it mixes the numbers it is given into a long and
 * decodes nothing. The seeds it feeds are never read for anything else.
 */
package app.support;

public final class KeyDerivation {
    private final long key;

    private KeyDerivation(long key) {
        this.key = key;
    }

    public static KeyDerivation of(long high, long low, Object tag) {
        return new KeyDerivation(high * 31 + low);
    }

    public long derive(long value) {
        return key ^ value;
    }
}
