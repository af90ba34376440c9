/*
 * Carries one financial-service product entry: id, name, code, description, a details string and a
 * click flag. Each string getter returns an empty string in place of any stored value that
 * CheckUtil.isEmpty flags, while the flag is a plain boolean that starts false and changes only
 * through setFlag.
 */
package com.belvitra.website.moudle.buy.bean;

import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.CheckUtil;

import java.io.Serializable;

/**
 * 
 * @Description : 金融服务
 */
public class FinancialServicesBean extends BaseResponse implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 产品编号
     */
    private String productCode;
    /**
     * 产品描述
     */
    private String productDescription;
    /**
     * 详细利率
     */
    private String detailsUrl;
    /**
     * 是否点击
     */
    private boolean isFlag = false;

    /**
     * With isFlag and setFlag as the accessor pair, JavaBeans introspection sees a boolean
     * property named flag, not isFlag.
     */
    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean isFlag) {
        this.isFlag = isFlag;
    }

    /**
     * Returns "" instead of the stored id when CheckUtil.isEmpty flags it; the same pattern covers
     * every string getter in this class.
     */
    public String getId() {
        return CheckUtil.isEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return CheckUtil.isEmpty(productName) ? "" : productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return CheckUtil.isEmpty(productCode) ? "" : productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductDescription() {
        return CheckUtil.isEmpty(productDescription) ? "" : productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getDetailsUrl() {
        return CheckUtil.isEmpty(detailsUrl) ? "" : detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

}
