/*
 * Holds one long per upgrade step named in the field comments, plus an int upgrade_type; any step
 * left unset reads 0.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class RecordOneFragmentBean implements Serializable {
    public long datasubmitting;//资料待审核
    public long financialvoucher;//财务已汇款
    public long contractaudit;//合同待审核
    public long upgradesuccess;//升级成功
    public long uploadcontract;//上传合同
    public long uploadcredentials;//上传打款凭证
    public int upgrade_type;
}
