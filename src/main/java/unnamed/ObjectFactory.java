/*
 * Creates a new object on every get call, choosing the class by the kind byte given at
 * construction, so two calls never return the same instance. Kinds 0 to 28 each map to their own
 * product class. Every other value, including negative ones, yields a TripleIntRecord. Only kind
 * 26 sets anything after construction.
 */
package unnamed;

import java.util.function.Supplier;

public final class ObjectFactory implements Supplier {
    // selects which type a call to get() creates
    public final byte kind;

    public ObjectFactory(byte b) {
        this.kind = b;
    }

    @Override
    public final Object get() {
        // kind is a signed byte, so values such as -1 or 100 skip every case and reach the
        // default.
        switch (this.kind) {
            case 0:
                return new FactoryProductZero();
            case 1:
                return new FactoryProductOne();
            case 2:
                return new FactoryProductTwo();
            case 3:
                return new FactoryProductThree();
            case 4:
                return new FactoryProductFour();
            case 5:
                return new FactoryProductFive();
            case 6:
                return new FactoryProductSix();
            case 7:
                return new FactoryProductSeven();
            case 8:
                return new FactoryProductEight();
            case 9:
                return new FactoryProductNine();
            case 10:
                return new FactoryProductTen();
            case 11:
                return new FactoryProductEleven();
            case 12:
                return new FactoryProductTwelve();
            case 13:
                return new FactoryProductThirteen();
            case 14:
                return new FactoryProductFourteen();
            case 15:
                return new FactoryProductFifteen();
            case 16:
                return new FactoryProductSixteen();
            case 17:
                return new FactoryProductSeventeen();
            case 18:
                return new FactoryProductEighteen();
            case 19:
                return new FactoryProductNineteen();
            case 20:
                return new FactoryProductTwenty();
            case 21:
                return new FactoryProductTwentyOne();
            case 22:
                return new FactoryProductTwentyTwo();
            case 23:
                return new FactoryProductTwentyThree();
            case 24:
                return new FactoryProductTwentyFour();
            case 25:
                return new FactoryProductTwentyFive();
            case 26:
                // Its bytes field is set to a fresh empty array before it is returned, so a caller
                // reading it gets a zero-length array, not null.
                FactoryProductTwentySix product = new FactoryProductTwentySix();
                product.bytes = new byte[0];
                return product;
            case 27:
                return new FactoryProductTwentySeven();
            case 28:
                return new FactoryProductTwentyEight();
            default:
                // Fallback for any kind outside 0 to 28.
                return new TripleIntRecord();
        }
    }
}
