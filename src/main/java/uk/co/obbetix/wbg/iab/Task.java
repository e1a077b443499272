/*
 * Ties each task kind to a TaskType subclass that getClassDef returns.
 */
package uk.co.obbetix.wbg.iab;

public enum Task {
    /**
     * The default maps to the TaskType base class itself.
     */
    DEFAULT_BILLING(TaskType.class),
    BILLING_TRANSACTIONS(TaskType.InfoMedia.Transactions.class),
    ;

    private Class<? extends TaskType> mClass;

    private Task(Class<? extends TaskType> mClass) {
        this.mClass = mClass;
    }

    public Class<? extends TaskType> getClassDef() {
        return mClass;
    }
}
