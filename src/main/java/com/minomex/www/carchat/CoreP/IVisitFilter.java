/*
 * Narrows a visit list to the items that match the given filter selections.
 */
package com.minomex.www.carchat.CoreP;

import com.minomex.www.carchat.Adapters.VisitAdapter.VisitItems;
import com.minomex.www.carchat.Models.Visitor.VisitFilterData;

import java.util.ArrayList;

public interface IVisitFilter {
    ArrayList<VisitItems> getFilteredData(VisitFilterData filterObj, ArrayList<VisitItems> items);
}
