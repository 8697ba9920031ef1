/*
 * Read-only view of an offer. It holds identifiers, brand and branch ids, a lifetime Duration,
 * display data such as template name, tag and partials, and up to three FUPSpec packages. The
 * class has only getters, so every field keeps its Java default (null, 0 or false) until filled
 * from outside. getPackage maps a zero-based index onto the three package fields.
 */
package com.obsatro.android.model.payment;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Specification of an offer with up to three packages.
 */
public class OPASpec implements Serializable {
    private long id;
    private String oid;
    private String name;
    private long brandId;
    private long branchId;
    private Duration ttl;
    private boolean branchDefault;
    private String targetGroupDescription;
    private Date created;
    private String templateName;
    private String tag;
    private FUPSpec package1;
    private FUPSpec package2;
    private FUPSpec package3;
    private Map<String, String> partials;

    public long getId() {
        return id;
    }

    public String getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public long getBrandId() {
        return brandId;
    }

    public long getBranchId() {
        return branchId;
    }

    public Duration getTtl() {
        return ttl;
    }

    public boolean isBranchDefault() {
        return branchDefault;
    }

    public String getTargetGroupDescription() {
        return targetGroupDescription;
    }

    public Date getCreated() {
        return created;
    }

    public String getTemplateName() {
        return templateName;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it show up in this object.
     */
    public Map<String, String> getPartials() {
        return partials;
    }

    public FUPSpec getPackage1() {
        return package1;
    }

    public FUPSpec getPackage2() {
        return package2;
    }

    public FUPSpec getPackage3() {
        return package3;
    }

    /**
     * Indexes 0, 1 and 2 select package1, package2 and package3, and the chosen slot may still be
     * null. Any other index, including a negative one, throws IllegalArgumentException.
     */
    public FUPSpec getPackage(int fupIndex) {
        switch (fupIndex) {
            case 0:
                return package1;
            case 1:
                return package2;
            case 2:
                return package3;
            default:
                throw new IllegalArgumentException("fupIndex can be one of [0, 1, 2], was " + fupIndex);
        }
    }

    public String getTag() {
        return tag;
    }
}
