// Stand-in for DBFlow (com.raizlabs.android.dbflow, not served): base of the app's table models;
// save() writes the row through the model's adapter (update when it exists, else insert).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    public boolean save() {
        return FlowManager.getModelAdapter((Class<BaseModel>) getClass()).save(this);
    }
}
