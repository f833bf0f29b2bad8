/*
 * Holds a coupon listing as plain mutable data: a top-level result with an action string, a return
 * code, a total count and a list of coupon entries. Each entry carries string-typed amounts, times
 * and status, plus a list of conditions that name resource types and zones. No method computes
 * anything: each getter returns the stored field and each setter overwrites it, so the object is
 * filled one field at a time and read back the same way. All three classes implement Serializable,
 * so the whole tree can go through Java serialization together.
 */
package cn.obritia.qcconsole.Module.Home.model;

import java.io.Serializable;
import java.util.List;

/**
 * Fields start as null, or 0 for the ints, until a setter runs, so a reader must not assume
 * coupon_set or any string is present.
 */
public class CouponsModel implements Serializable {

    private String action;
    /**
     * The getter hands out this very list rather than a copy, so changes made through it show up
     * in this object.
     */
    private List<CouponSetBean> coupon_set;
    private int ret_code;
    /**
     * Stored on its own and not derived from coupon_set; nothing here keeps it equal to
     * coupon_set.size().
     */
    private int total_count;

    public String getAction() {
        return action;
    }

    public List<CouponSetBean> getCoupon_set() {
        return coupon_set;
    }

    public int getRet_code() {
        return ret_code;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCoupon_set(List<CouponSetBean> coupon_set) {
        this.coupon_set = coupon_set;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    /**
     * Static, so it can be built without an outer CouponsModel. It must stay Serializable because
     * serializing the outer object also serializes each element of coupon_set, and a
     * non-serializable element would make that fail with NotSerializableException.
     */
    public static class CouponSetBean implements Serializable{

        /**
         * Amounts are held as strings, so any arithmetic needs the caller to parse them and to
         * handle text that is not a number.
         */
        private String balance;
        private boolean can_be_activated;
        private String category;
        private List<ConditionsBean> conditions;
        private String coupon_id;
        private String coupon_type_id;
        /**
         * Times are kept as raw strings with no parsing or format check, so ordering or comparing
         * them is left to the caller.
         */
        private String create_time;
        private String currency;
        private String dispatcher;
        private String end_time;
        private String negotiability;
        private String remarks;
        private String start_time;
        private String status;
        private String status_time;
        private String user_id;
        private String value;

        public String getBalance() {
            return balance;
        }

        public String getCategory() {
            return category;
        }

        public List<ConditionsBean> getConditions() {
            return conditions;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_type_id() {
            return coupon_type_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDispatcher() {
            return dispatcher;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getNegotiability() {
            return negotiability;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_time() {
            return status_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getValue() {
            return value;
        }

        /**
         * The only boolean field, read through an is-prefixed getter; it stays false until set.
         */
        public boolean isCan_be_activated() {
            return can_be_activated;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setCan_be_activated(boolean can_be_activated) {
            this.can_be_activated = can_be_activated;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setConditions(List<ConditionsBean> conditions) {
            this.conditions = conditions;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public void setCoupon_type_id(String coupon_type_id) {
            this.coupon_type_id = coupon_type_id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDispatcher(String dispatcher) {
            this.dispatcher = dispatcher;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setNegotiability(String negotiability) {
            this.negotiability = negotiability;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatus_time(String status_time) {
            this.status_time = status_time;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Like its parent it is static and Serializable, since serialization reaches it through
         * the conditions list.
         */
        public static class ConditionsBean implements Serializable{
            /**
             * Both lists may be null when never set, and they are returned as stored, not copied.
             */
            private List<String> resource_types;
            private List<String> zones;

            public List<String> getResource_types() {
                return resource_types;
            }

            public List<String> getZones() {
                return zones;
            }

            public void setResource_types(List<String> resource_types) {
                this.resource_types = resource_types;
            }

            public void setZones(List<String> zones) {
                this.zones = zones;
            }
        }
    }
}
