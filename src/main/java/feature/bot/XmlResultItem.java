/*
 * One search record with four string fields, filled by XmlResultSet from the U, UE, T and S child
 * elements.
 */
package feature.bot;

import jutils.StringUtils;

public class XmlResultItem implements ResultItem {
    private String t;
    private String u;
    private String ue;
    private String s;

    @Override
    public String getT() {
        return t;
    }
    @Override
    public String getU() {
        return u;
    }
    @Override
    public String getUe() {
        return ue;
    }
    @Override
    public String getS() {
        return s;
    }

    public void setT(String t) {
        this.t = t;
    }
    public void setU(String u) {
        this.u = u;
    }
    public void setUe(String ue) {
        this.ue = ue;
    }
    public void setS(String s) {
        this.s = s;
    }

    /**
     * A record is valid only when all four fields are non-empty; XmlResultSet throws on the first
     * record that fails this.
     */
    public boolean isValid() {
        if (!StringUtils.isNotEmpty(t)) return false;
        if (!StringUtils.isNotEmpty(u)) return false;
        if (!StringUtils.isNotEmpty(ue)) return false;
        if (!StringUtils.isNotEmpty(s)) return false;
        return true;
    }
}
