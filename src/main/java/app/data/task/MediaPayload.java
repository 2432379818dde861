package app.data.task;

import org.json.JSONArray;

import java.util.List;

import app.course.data.CategoryData;
import app.data.model.RecordData;
import app.offline.category.Attachment;
import app.offline.resource.ContentItem;

/**
 * The input and the result of one ProgramDataTask operation: the ids it works on (url = course
 * id as text, count = program id, height = category or parent id), the rows it reads or writes
 * and extra JSON.
 */
public class MediaPayload {
    public String url;
    public int count;
    public int height;
    public String token;
    public String thumbnailUrl;
    public JSONArray extras;
    /** courses (CourseDataTable) */
    public List<CategoryData> items;
    /** programs (ProgramsDataTable) */
    public List<RecordData> labels;
    /** offline resources (ResourceDataTable) */
    public List<ContentItem> filters;
    /** categories (CategoriesDataTable) */
    public List<Attachment> attachments;
}
