package com.minomex.www.carchat.Adapters.AdapterModel;

/**
 * One row of the translation language list: the language's number, its label and whether it is
 * the chosen one.
 */
public class TranslateItems {
    public boolean isSelected;
    public int value;
    public String description;

    public TranslateItems(boolean isSelected, int value, String description) {
        this.isSelected = isSelected;
        this.value = value;
        this.description = description;
    }
}
