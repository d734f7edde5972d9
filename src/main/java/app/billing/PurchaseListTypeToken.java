package app.billing;

import app.model.Profile;

/**
 * As a named subclass, it keeps the type argument Profile in its generic superclass, where
 * reflection can read it.
 */
public final class PurchaseListTypeToken extends e.f.d.f0.a<Profile> {
}
