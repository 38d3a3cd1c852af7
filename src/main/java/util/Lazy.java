package util;

/**
 * A value computed on first access.
 */
public interface Lazy {
    Object getValue();
}
