/*
 * Represents the result of importing a bundle as a closed two-case type. Accepted carries the
 * parsed bundle and Rejected carries a reason string, and callers tell them apart by checking
 * which subclass they hold.
 */
package com.telririx.svxconnect.pocshare;

import unnamed.ParsedBundle;

/** Outcome of importing a bundle: accepted with its import, or rejected with a reason. */
public abstract class ImportResult {
    /**
     * Private, so only the two nested classes can extend it and no other outcome can exist.
     */
    private ImportResult() {}

    public static final class Accepted extends com.telririx.svxconnect.pocshare.ImportResult {
        private final unnamed.ParsedBundle import_;
        public static final int $stable = com.telririx.svxconnect.pocshare.BundleProfile.$stable;
        
        public Accepted(@org.jetbrains.annotations.NotNull
        unnamed.ParsedBundle import_) {
            super();
            // Stored as given; getImport returns this same reference.
            this.import_ = import_;
        }
        
        @org.jetbrains.annotations.NotNull
        public final unnamed.ParsedBundle getImport() {
            return import_;
        }
    }
    
    public static final class Rejected extends com.telririx.svxconnect.pocshare.ImportResult {
        @org.jetbrains.annotations.NotNull
        private final java.lang.String reason;
        public static final int $stable = 0;
        
        public Rejected(@org.jetbrains.annotations.NotNull
        java.lang.String reason) {
            super();
            this.reason = reason;
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getReason() {
            return reason;
        }
    }
}
