/*
 * Describes the kind of input a value accepts as a closed set of cases: a choice from a list, a
 * bounded integer or decimal range with a step, a byte length limit, free text, or an on/off
 * toggle. Each case only stores its parameters and exposes getters. The two parameterless cases
 * are shared singletons, so identity comparison works for them.
 */
package com.telririx.svxconnect.pocshare;

import java.util.List;

import kotlin.Pair;

/**
 * The kind of input a value takes, which decides the widget that renders it.
 */
public abstract class InputSpec {
    /**
     * Private so that the nested classes are the only subclasses.
     */
    private InputSpec() {}
    
    /** A pick from a fixed list of options. */
    public static final class Choice extends InputSpec {
        @org.jetbrains.annotations.NotNull
        private final List<Pair> options;
        public static final int $stable = 8;
        
        public Choice(@org.jetbrains.annotations.NotNull
        List<Pair> options) {
            super();
            // The list reference is kept as given, so later changes to the caller's list show
            // through getOptions.
            this.options = options;
        }
        
        @org.jetbrains.annotations.NotNull
        public final List<Pair> getOptions() {
            return options;
        }
    }
    
    public static final class DecimalRange extends InputSpec {
        public static final int $stable = 0;
        private final double min;
        private final double max;
        private final double step;
        private final int decimals;
        
        /**
         * Takes the bounds, step and decimal count without checking them, so a min above max or a
         * zero step is stored as is.
         */
        public DecimalRange(double min, double max, double step, int decimals) {
            super();
            this.min = min;
            this.max = max;
            this.step = step;
            this.decimals = decimals;
        }
        
        public final int getDecimals() {
            return decimals;
        }
        
        public final double getMax() {
            return max;
        }
        
        public final double getMin() {
            return min;
        }
        
        public final double getStep() {
            return step;
        }
    }
    
    public static final class MaxLength extends InputSpec {
        private final int maxBytes;
        public static final int $stable = 0;
        
        /**
         * The limit is stored unchecked; zero or a negative value is kept as passed.
         */
        public MaxLength(int maxBytes) {
            super();
            this.maxBytes = maxBytes;
        }
        
        public final int getMaxBytes() {
            return maxBytes;
        }
    }
    
    public static final class Text extends InputSpec {
        public static final int $stable = 0;
        @org.jetbrains.annotations.NotNull
        public static final Text INSTANCE = new Text();
        
        /**
         * Private so INSTANCE is the only Text value.
         */
        private Text() {
            super();
        }
    }
    
    public static final class Toggle extends InputSpec {
        public static final int $stable = 0;
        @org.jetbrains.annotations.NotNull
        public static final Toggle INSTANCE = new Toggle();
        
        private Toggle() {
            super();
        }
    }
    
    public static final class IntegerRange extends InputSpec {
        private final long min;
        private final long max;
        private final long step;
        public static final int $stable = 0;
        
        /**
         * Bounds and step are longs stored unchecked, as in DecimalRange but without a decimals
         * count.
         */
        public IntegerRange(long min, long max, long step) {
            super();
            this.min = min;
            this.max = max;
            this.step = step;
        }
        
        public final long getMin() {
            return min;
        }
        
        public final long getMax() {
            return max;
        }
        
        public final long getStep() {
            return step;
        }
    }
}
