package com.taobao.wireless.life.market.model;

import java.io.Serializable;

/**
 * Plain serializable holder; all fields start null and change only through the setters.
 */
public final class Shipping implements Serializable {
    private String postage;
    private String carrier;
    private String region;

    /**
     * 
     * @return the region
     */

    public final String getRegion() {
        return region;
    }

    /**
     * @param carrier
     *            the carrier to set
     */
    public final void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    /**
     * @return the postage
     */

    public final String getPostage() {
        return postage;
    }

    /**
     * @param region
     *            the region to set
     */
    public final void setRegion(String region) {
        this.region = region;
    }

    /**
     * @param postage
     *            the postage to set
     */
    public final void setPostage(String postage) {
        this.postage = postage;
    }
}
