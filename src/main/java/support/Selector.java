package support;

/**
 * A selector value; SavedStateRestarter keeps one for its providers.
 */
public final class Selector {
    public final int kind;

    public Selector(int kind) {
        this.kind = kind;
    }
}
