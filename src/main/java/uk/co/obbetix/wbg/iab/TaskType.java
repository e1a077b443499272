/*
 * Classes with no members, nested to form a hierarchy that Task constants point to.
 */
package uk.co.obbetix.wbg.iab;

class TaskType {
    /**
     * Abstract, so only its nested subclasses mark concrete task kinds.
     */
    public static abstract class InfoMedia extends TaskType {
        public static class Transactions extends InfoMedia {}

        public static class LogTransaction extends InfoMedia {}
    }
}
