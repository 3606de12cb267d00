/*
 * Holds the string keys of the evaluation scheme entity. These are the entity name, the submit
 * button key, the header fields grouped as basic information and scheme description, the toolbar
 * and new-entry button keys, and the entry table with its row keys and its indexstart, indexend
 * and grade columns.
 */
package kd.qmc.qcqs.common.constant;

/**
 * @Description 考核方案实体
 **/
public class EvaluationSchemeConst {

    public static final String ENTITY = "qcqs_evaluationscheme";
    public static final String KEY_SUBMIT = "bar_submit";
    // 基础信息分组
    public static final String ID = "id";
    public static final String NUMBER = "number";
    public static final String CREATEORG = "createorg";
    public static final String ORG = "org";
    public static final String USEORG = "useorg";
    public static final String CTRLSTRATEGY = "ctrlstrategy";
    public static final String SOURCEDATA = "sourcedata";
    public static final String BITINDEX = "bitindex";
    public static final String SRCINDEX = "srcindex";
    public static final String AUDITOR = "auditor";
    public static final String AUDITDATE = "auditdate";

    // 方案说明
    public static final String COMMENT = "comment";
    public static final String ISPRESET = "ispreset";
    public static final String NAME = "name";
    public static final String STATUS = "status";
    public static final String CREATOR = "creator";
    public static final String MODIFIER = "modifier";
    public static final String ENABLE = "enable";
    public static final String CREATETIME = "createtime";
    public static final String MODIFYTIME = "modifytime";
    public static final String MASTERID = "masterid";

    //方案信息分组
    public static final String ADVCONTOOLBARAP = "advcontoolbarap";
    public static final String ENTRYENTITY = "entryentity";
    /**
     * The entry row id uses the same key "id" as the header ID. Which value a read returns depends
     * on whether it reads the header object or an entry row.
     */
    public static final String ENTRYENTITY_ID = "id";
    public static final String ENTRYENTITY_SEQ = "seq";

    // 新增按钮
    public static final String KEY_NEWENTRY = "newentry";

    public static final String ENTRYENTITY_INDEXSTART = "indexstart";
    public static final String ENTRYENTITY_INDEXEND = "indexend";
    public static final String ENTRYENTITY_GRADE = "grade";


}
