package app.catalog.model;

/** A catalog node as CourseNodeParser reads it from the "node" object of a catalog entry; its fields are those of CatalogDetails. */
public class CatalogDetailModel extends CatalogDetails {
}
