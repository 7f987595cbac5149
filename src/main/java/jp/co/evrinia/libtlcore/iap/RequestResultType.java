package jp.co.evrinia.libtlcore.iap;

/**
 * Request result type.
 */
public enum RequestResultType {

    // Constants

    /** Error */
    ERROR(0),

    /** Success */
    SUCCESS(1),

    /** Cancel */
    CANCEL(2),

    /** AlreadyOwned */
    ALREADY_OWNED(3);


    // Members

    /** Value */
    private final int intValue;


    // Constructors

    /**
     * Constructor
     *
     * @param value Integer value corresponding to product list.
     */
    RequestResultType(int value) {
        this.intValue = value;
    }


    // Method

    /**
     * Return integer value corresponding to product list.
     * @return integer value
     */
    public int toInteger() {
        return this.intValue;
    }

}
