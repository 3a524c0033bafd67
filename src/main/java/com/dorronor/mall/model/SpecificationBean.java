package com.dorronor.mall.model;

import com.dorronor.mall.adapter.SpecificationsDetail;

import java.util.List;

/**
 * One spec property of a goods (attrgroups of the goods detail), e.g. "颜色" with its values. The
 * spec dialog keeps the user's choice for the property in selectedSpecifications.
 */
public class SpecificationBean {

    /**
     * The property name, e.g. "颜色".
     */
    private String title;
    /**
     * setSpecifications does not touch the selected flags. Set the list before calling
     * setSelectedSpecifications, or the flags will not match the choice.
     */
    private List<SpecificationsDetail> specifications;
    /**
     * Local only: the chosen value, or null while nothing is chosen for this property.
     */
    private transient SpecificationsDetail selectedSpecifications;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The spec adapter's name for title.
     */
    public String getSpecificationsTitle() {
        // Has no setter of its own and always returns title, so setTitle changes both.
        return title;
    }

    public List<SpecificationsDetail> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<SpecificationsDetail> specifications) {
        this.specifications = specifications;
    }

    public SpecificationsDetail getSelectedSpecifications() {
        return selectedSpecifications;
    }

    /**
     * Also marks exactly that value as selected among this property's values (none for null), so
     * the tags drawn from isSelected follow the choice.
     */
    public void setSelectedSpecifications(SpecificationsDetail selectedSpecifications) {
        this.selectedSpecifications = selectedSpecifications;
        // With no list yet, only the field changes and no flag is set.
        if (specifications != null) {
            for (SpecificationsDetail detail : specifications) {
                // This compares identity, not equals: the value must be the very instance from
                // this list, or every flag is cleared. Null clears them all. The same instance
                // listed twice gets marked twice.
                detail.setSelected(detail == selectedSpecifications);
            }
        }
    }
}
