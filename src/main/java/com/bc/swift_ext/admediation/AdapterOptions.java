/*
 * Carries two GDPR flags, whether consent is required and whether it was given, in an object that
 * only the nested Builder can create because the constructor is private. Builder setters return
 * the builder so calls can be chained, and any flag never set stays false.
 */
package com.bc.swift_ext.admediation;

public class AdapterOptions
{   
    private boolean m_gdprConsent;
    private boolean m_gdprRequired;

    public boolean gdprConsent()
    {
        return m_gdprConsent;
    }

    public boolean gdprRequired()
    {
        return m_gdprRequired;
    }

    /**
     * Parameter order is required then consent, and build passes its fields in that same order.
     */
    private AdapterOptions(boolean gdprRequired, boolean gdprConsent)
    {
        m_gdprRequired = gdprRequired;
        m_gdprConsent = gdprConsent;
    }
    
    public static class Builder
    {
        private boolean m_gdprConsent;
        private boolean m_gdprRequired;

        public AdapterOptions build()
        {
            return new AdapterOptions(m_gdprRequired, m_gdprConsent);
        }

        public Builder setGDPRConsent(boolean gdprConsent)
        {
            m_gdprConsent = gdprConsent;
            return this;
        }

        public Builder setGDPRRequired(boolean gdprRequired)
        {
            m_gdprRequired = gdprRequired;
            return this;
        }
    }
}
