/*
 * Lists seven production defect analysis dimensions. Each one pairs a string code from "1" to "7"
 * with a multilingual name bridge from the qmc-qcqs-common resource, which getLocalName turns into
 * display text.
 */
package kd.qmc.qcqs.common.util;

/**
 * @Description 生产不良分析维度枚举
 **/
public enum ManuBadAnalysisDimEnum {
    /**
     * 不良问题分类
     */
    PROBLEMBADGROUP("1",new MultiLangEnumBridge("不良问题分类","ManuBadAnalysisDimEnum_0","qmc-qcqs-common")),
    /**
     * 不良处理方式
     */
    HANDMETHED("2",new MultiLangEnumBridge("不良处理方式","ManuBadAnalysisDimEnum_1","qmc-qcqs-common")),
    /**
     * 工作中心
     */
    OPRWORKCENTER("3",new MultiLangEnumBridge("工作中心","ManuBadAnalysisDimEnum_2","qmc-qcqs-common")),
    /**
     * 物料
     */
    MATERIAL("4",new MultiLangEnumBridge("物料","ManuBadAnalysisDimEnum_3","qmc-qcqs-common")),
    /**
     * 生产车间
     */
    PRODUCTWORKSHOP("5",new MultiLangEnumBridge("生产车间","ManuBadAnalysisDimEnum_4","qmc-qcqs-common")),
    /**
     * 工序
     */
    OPROPERATION("6",new MultiLangEnumBridge("工序","ManuBadAnalysisDimEnum_5","qmc-qcqs-common")),
    /**
     * 生产部门
     */
    OPRWORKSHOP("7",new MultiLangEnumBridge("生产部门","ManuBadAnalysisDimEnum_6","qmc-qcqs-common")),

    /**
     * The lone semicolon closes the list of constants after the trailing comma.
     */
    ;
    private String id;
    private MultiLangEnumBridge name;

    ManuBadAnalysisDimEnum(String id, MultiLangEnumBridge name){
        this.id = id;
        this.name = name;
    }

    public String getId(){
        return this.id;
    }

    public MultiLangEnumBridge getName(){
        return this.name;
    }

    /**
     * Resolves the localized text on each call from the bridge given at construction.
     */
    public String getLocalName() {
        return this.name.loadKDString();
    }
}
