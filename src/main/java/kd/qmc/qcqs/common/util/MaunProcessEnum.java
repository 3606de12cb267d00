/*
 * Lists five ways of handling production defects. Each one pairs a multilingual name with a
 * one-letter code.
 */
package kd.qmc.qcqs.common.util;

/**
 * @Description 生产不良处理方式枚举
 **/
public enum MaunProcessEnum {

    RETURN(new MultiLangEnumBridge("返工", "MaunProcessEnum_0", "qmc-qcqs-common"), "A"),
    // 返工

    SCRAP(new MultiLangEnumBridge("报废", "MaunProcessEnum_1", "qmc-qcqs-common"), "B"),
    // 报废

    CONCESSION(new MultiLangEnumBridge("让步接收", "MaunProcessEnum_2", "qmc-qcqs-common"), "C"),
    // 让步接收

    PICK(new MultiLangEnumBridge("挑选", "MaunProcessEnum_3", "qmc-qcqs-common"), "T"),
    // 挑选

    OTHER(new MultiLangEnumBridge("返修",  "MaunProcessEnum_4", "qmc-qcqs-common"), "E");
    // 返修

    private MultiLangEnumBridge name = null;

    private String value;

    MaunProcessEnum(MultiLangEnumBridge name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Resolves the localized text on every call instead of storing it.
     */
    public String getName() {
        return name.loadKDString();
    }


    public String getValue() {
        return value;
    }


    /**
     * Searches the constants for an exact, case-sensitive code match. For example, "T" gives
     * PICK's localized name, while null or an unknown code such as "D" gives null.
     */
    public static String getName(String value) {
        if (value == null) {
            return null;
        }
        for (MaunProcessEnum c : MaunProcessEnum.values()) {
            if (value.equals(c.getValue())) {
                return c.getName();
            }
        }
        return null;
    }

}
