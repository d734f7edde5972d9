package app.billing;

import java.util.List;

/**
 * As a named subclass, it keeps List<String> in its generic superclass, where reflection can read
 * it.
 */
public final class StringListTypeToken extends e.f.d.f0.a<List<String>> {
}
