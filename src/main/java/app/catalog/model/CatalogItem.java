package app.catalog.model;

import app.course.model.PrePostItem;

/**
 * One entry of a catalog listing (getCatalogElementByParentId): the product's details, its
 * node as the course parser reads it, and the optional pre/post items scoped to it.
 */
public class CatalogItem {
    public CatalogDetails details;
    public CatalogDetailModel detail;
    public CatalogDetailModel node;
    public PrePostItem pre;
    public PrePostItem post;
}
