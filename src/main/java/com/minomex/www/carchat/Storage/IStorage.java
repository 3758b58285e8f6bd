/*
 * Declares storage for the visit filter preference and the custom settings, each with a store call
 * and a matching get call.
 */
package com.minomex.www.carchat.Storage;

import com.minomex.www.carchat.Models.CustomSettings;
import com.minomex.www.carchat.Models.Visitor.VisitFilterData;

public interface IStorage 
{


    public void storeVisitFilterPreference(VisitFilterData visitFilterData);
    public VisitFilterData getVisitFilterData();

    public void storeCustomSettings(CustomSettings customSettings);
    public CustomSettings getCustomSettings();


}
