/*
 * Converts question or choice HTML into plain display text and records its tables and media
 * through the database helper reached via CacheKeyBuilder. extractText walks the markup four
 * times. Tables become row and cell JSON with their span attributes. Then img, audio and video
 * elements each get a media key from buildKey and one insert per matched element, with a size in
 * pixels. After that, each recorded table and media tag in a copy of the HTML is swapped for a
 * placeholder word (QueTable, testImage, testAudio or testVideo), the rest is reduced to text with
 * line breaks marked as " -:NewLine:- ", and padWord separates placeholders that ended up glued to
 * neighbouring words.
 */
package app.html.convert;

import android.content.Context;
import android.text.Html;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds the HTML and the ids that key every insert. extractText reads these fields but never
 * reassigns them: it works on a local copy of html, so repeated calls start from the same markup.
 */
public class HtmlConverter {

    /**
     * The ids are handed to CacheKeyBuilder and reach every insert through it. displayMode is only
     * compared with "5" when choosing how text is extracted.
     */
    public String html, testScheduleId, questionId, scheduleUserId, choiceId, displayMode;
    public Context context;

    public HtmlConverter(String html, Context context, String testScheduleId, String questionId, String scheduleUserId, String choiceId, String displayMode) {
        this.html = html;
        this.context = context;
        this.testScheduleId = testScheduleId;
        this.questionId = questionId;
        this.scheduleUserId = scheduleUserId;
        this.choiceId = choiceId;
        this.displayMode = displayMode;
    }

    /**
     * Returns the text of html with tables and media replaced by placeholder words. As side
     * effects it makes one table insert per table and one media insert per image, src-bearing
     * audio element and video; type is passed unchanged to every insert. The steps must run in
     * this order because the table texts and the three media JSON arrays built first decide how
     * many spans are replaced later. JSON failures are printed and skipped, so the result can be
     * empty.
     */
    public String extractText(String type) {
        String html = this.html;
        CacheKeyBuilder cacheKeyBuilder = new CacheKeyBuilder(context, testScheduleId, questionId, scheduleUserId, choiceId);
        Document doc = Jsoup.parse(html);
        // Ordinal of the current table, starting at 1, passed to the insert. It is reused below as
        // the ordinal for images, audio and video, restarting from 0 for each kind.
        int count = 0;
        // The selector also matches nested tables, and a table's "tr" selection includes rows of
        // tables nested inside it.
        for (Element table : doc.select("table")) {
            JSONArray tableHeaderJson = new JSONArray();
            count++;
            ArrayList<Element> rows = table.select("tr");
            try {
                // Longest cell text in characters for this table, not a column count. Cells "ab"
                // and "wxyz" give 4, stored as the string "4".
                int maxCol = 0;
                for (int i = 0; i < rows.size(); i++) {
                    String rowText = "";
                    JSONArray jsonArray = new JSONArray();
                    // Only td cells are read, so th cells add no JSON and no text. A row without
                    // td adds an empty array.
                    Elements td = rows.get(i).select("td");
                    for (int j = 0; j < td.size(); j++) {
                        JSONObject jsonObject = new JSONObject();
                        if (td.get(j).hasAttr("colspan")) {
                            jsonObject.put("colSpan", td.get(j).attr("colspan"));
                        }
                        if (td.get(j).hasAttr("rowspan")) {
                            jsonObject.put("rowSpan", td.get(j).attr("rowspan"));
                        }
                        String cellText = td.get(j).text();
                        if (cellText.length() > maxCol)
                            maxCol = cellText.length();

                        jsonObject.put("columnText", cellText);

                        // Only the very first cell of the table gets a trailing space. Rows
                        // "A","B" then "C","D" accumulate as "A BCD".
                        if (j == 0 && i == 0) {
                            rowText = rowText + cellText + " ";
                        } else {
                            rowText = rowText + cellText;
                        }
                        jsonArray.put(jsonObject);
                    }
                    // tableText lives on the builder and grows across all rows of one table until
                    // it is moved into tableTexts below.
                    cacheKeyBuilder.tableText += rowText;
                    tableHeaderJson.put(jsonArray);
                }
                // One insert per table, after all its rows are built. A JSONException skips this
                // insert, but the table's text is still recorded below.
                cacheKeyBuilder.dbOperation.insertQueTableContent(cacheKeyBuilder.testScheduleId, cacheKeyBuilder.scheduleUserId, cacheKeyBuilder.questionId, cacheKeyBuilder.choiceId, type, count, tableHeaderJson.toString(), String.valueOf(maxCol));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each table adds exactly one entry, in document order, and an empty string means the
            // table had no cell text. The table text is reset so the next table starts empty.
            cacheKeyBuilder.tableTexts.add(cacheKeyBuilder.tableText);
            cacheKeyBuilder.tableText = "";
        }
        ArrayList<String> tableTexts = cacheKeyBuilder.tableTexts;
        // Each media kind takes its own key from buildKey before its elements are inserted, and
        // all elements of that kind share it.
        String imageMediaId = cacheKeyBuilder.buildKey();
        cacheKeyBuilder.imageJson = new JSONObject();
        JSONArray jsonArrayImage = new JSONArray();
        Document docImage = Jsoup.parse(html);
        Elements image = docImage.select("img");
        try {
            count = 0;
            for (Element media : image) {
                JSONObject jsonObjectImg = new JSONObject();
                count++;
                String width = null, height = null;
                String filePath = media.attr("src");
                // Jsoup returns an empty string for a missing attribute, so the empty check below
                // is what triggers the style fallback.
                width = media.attr("width");
                height = media.attr("height");
                if (width == null || width.isEmpty()) {
                    try {
                        String style = media.attr("style");
                        // Reads sizes from inline CSS, taking the last two characters of each
                        // value as the unit. "width: 200px" gives "200", and "width: 1.5in" gives
                        // 1.5 × 120 × density, which is 360.0 at density 2. Widths ending in % are
                        // skipped, and later matching declarations overwrite earlier ones. A
                        // declaration without ":" throws and ends the scan for this image, keeping
                        // what was set so far.
                        String[] styleArr = style.split(";");
                        if (styleArr.length > 0)
                            for (int i = 0; i < styleArr.length; i++) {
                                if (styleArr[i].contains("width") && !styleArr[i].trim().endsWith("%")) {
                                    String[] arrWidth = styleArr[i].split(":");
                                    width = arrWidth[1].substring(0, arrWidth[1].length() - 2).trim();
                                    String widthUnit = arrWidth[1].substring(arrWidth[1].length() - 2, arrWidth[1].length()).trim();
                                    if (widthUnit.equalsIgnoreCase("in")) {
                                        try {
                                            float floatvalue = Float.valueOf(width);
                                            floatvalue = floatvalue * 120;
                                            floatvalue = floatvalue * cacheKeyBuilder.density;
                                            width = "" + floatvalue;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                if (styleArr[i].contains("height")) {
                                    String[] arrHeight = styleArr[i].split(":");
                                    height = arrHeight[1].substring(0, arrHeight[1].length() - 2).trim();
                                    String heightUnit = arrHeight[1].substring(arrHeight[1].length() - 2, arrHeight[1].length()).trim();
                                    if (heightUnit.equalsIgnoreCase("in")) {
                                        try {
                                            float floatHeightvalue = Float.valueOf(height);
                                            floatHeightvalue = floatHeightvalue * 120;
                                            floatHeightvalue = floatHeightvalue * cacheKeyBuilder.density;
                                            height = "" + floatHeightvalue;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With no usable width from the attributes or the style, both sides get a square
                // default of 50 × density, for example 150.0 × 150.0 at density 3. This replaces
                // any height already found.
                if (width == null || width.isEmpty()) {
                    float widthJPG = 50f;
                    float heightJPG = 50f;
                    widthJPG = widthJPG * cacheKeyBuilder.density;
                    heightJPG = heightJPG * cacheKeyBuilder.density;
                    width = "" + widthJPG;
                    height = "" + heightJPG;
                }

                try {

                    // Clamps width to 50..250 and scales height by the same ratio, truncating.
                    // Width 500 with height 300 gives 250 × 150; width 25 with height 40 gives 50
                    // × 80; width 0 keeps the height. Width is set before height is parsed, so a
                    // non-numeric height leaves the clamped width with the original height.
                    int w = Math.round(Float.valueOf(width));
                    if (w > 250) {
                        width = "250";
                        float imgAspectRatio = 250f / w;
                        float h = Math.round(Float.valueOf(height));
                        h *= imgAspectRatio;
                        height = "" + (int) (h);
                    }
                    if (w < 50) {
                        width = 50 + "";
                        float h = Math.round(Float.valueOf(height));
                        float imgAspectRatio = w > 0 ? 50f / w : 1f;
                        h *= imgAspectRatio;
                        height = "" + (int) (h);
                        width = 50 + "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The stored name is the last "/" segment of src, so "media/q1/pic.png" gives
                // "pic.png". A src without "/" is used whole.
                String[] split = filePath.split("/");
                String name = split[split.length - 1];
                jsonObjectImg.put("mediaType", 0);
                jsonObjectImg.put("mediaName", name);

                // Height is passed before width here. Media type 0 with the label "Image" marks
                // images; audio uses 1 and video uses 2.
                cacheKeyBuilder.dbOperation.insertImageContent(count, cacheKeyBuilder.testScheduleId, cacheKeyBuilder.scheduleUserId, cacheKeyBuilder.questionId, cacheKeyBuilder.choiceId, type, name, filePath, height, width, imageMediaId, 0, "Image");
                jsonArrayImage.put(jsonObjectImg);

            }
            cacheKeyBuilder.imageJson.put("media", jsonArrayImage);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        JSONObject imageJson = cacheKeyBuilder.imageJson;
        String audioMediaId = cacheKeyBuilder.buildKey();
        cacheKeyBuilder.audioJson = new JSONObject();
        JSONArray jsonArrayAudio = new JSONArray();

        Document docAudio = Jsoup.parse(html);
        Elements audio = docAudio.select("audio");
        // Collects every element at or under an audio tag that carries src, so an audio with two
        // source children yields two records. Audio takes no size from the markup and always
        // records 50 × density.
        Elements attr = audio.select("[src]");
        try {
            if (audio.size() > 0) {
                count = 0;
                for (Element media : attr) {
                    JSONObject jsonObjectAudio = new JSONObject();
                    count++;
                    float width = 50f, height = 50f;
                    String filePath = media.attr("src");
                    width = width * cacheKeyBuilder.density;
                    height = height * cacheKeyBuilder.density;
                    String strwidth = "" + width;
                    String strheight = "" + height;
                    String[] split = filePath.split("/");
                    String name = split[split.length - 1];
                    jsonObjectAudio.put("mediaType", 1);
                    jsonObjectAudio.put("mediaName", name);

                    cacheKeyBuilder.dbOperation.insertImageContent(count, cacheKeyBuilder.testScheduleId, cacheKeyBuilder.scheduleUserId, cacheKeyBuilder.questionId, cacheKeyBuilder.choiceId, type, name, filePath, strheight, strwidth, audioMediaId, 1, "audio");
                    jsonArrayAudio.put(jsonObjectAudio);
                }
            }
            cacheKeyBuilder.audioJson.put("media", jsonArrayAudio);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject audioJson = cacheKeyBuilder.audioJson;
        String videoMediaId = cacheKeyBuilder.buildKey();
        cacheKeyBuilder.videoJson = new JSONObject();
        JSONArray jsonArrayVideo = new JSONArray();

        Document docVideo = Jsoup.parse(html);
        Elements video = docVideo.select("video");
        try {
            if (video.size() > 0) {
                count = 0;
                for (Element media : video) {
                    JSONObject jsonObjectVideo = new JSONObject();
                    count++;
                    String width = null, height = null;
                    // Video keeps its width and height attributes as written, empty when absent,
                    // with no style parsing or clamping. src is read from the video tag itself.
                    String filePath = media.attr("src");
                    width = media.attr("width");
                    height = media.attr("height");
                    String[] split = filePath.split("/");
                    String name = split[split.length - 1];
                    jsonObjectVideo.put("mediaType", 2);
                    jsonObjectVideo.put("mediaName", name);

                    cacheKeyBuilder.dbOperation.insertImageContent(count, cacheKeyBuilder.testScheduleId, cacheKeyBuilder.scheduleUserId, cacheKeyBuilder.questionId, cacheKeyBuilder.choiceId, type, name, filePath, height, width, videoMediaId, 2, "video");
                    jsonArrayVideo.put(jsonObjectVideo);
                }
            }
            cacheKeyBuilder.videoJson.put("media", jsonArrayVideo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Remove Table
        JSONObject videoJson = cacheKeyBuilder.videoJson;
        Document doc1 = null;
        String textNoTagWithLinefeed = "";
        try {
            JSONArray arrayH = null, arrayF = null, arrayV = null;
            // Only the lengths of these arrays and each entry's mediaType decide how many tags are
            // replaced below.
            arrayH = imageJson.getJSONArray("media");
            arrayF = audioJson.getJSONArray("media");
            arrayV = videoJson.getJSONArray("media");
            if (tableTexts.size() > 0) {
                // Each non-empty item replaces the first remaining "<table…</table>" span after
                // the tables kept. The replaced span no longer contains "<table", so the next pass
                // reaches the next table. An empty item leaves its table's markup in place, and
                // the search goes on after it.
                int keptTablesEnd = 0;
                for (int i = 0; i < tableTexts.size(); i++) {
                    if (tableTexts.get(i).equals("")) {
                        keptTablesEnd = html.indexOf("</table>", html.indexOf("<table", keptTablesEnd)) + 8;
                    } else {
                        // Eight is the length of "</table>", so the span ends just after the
                        // closing tag. A missing closing tag makes deleteTableLast 7, which fails
                        // the check and stops the loop.
                        int deleteTableFirst = html.indexOf("<table", keptTablesEnd);
                        int deleteTableLast = html.indexOf("</table>", deleteTableFirst) + 8;
                        if (deleteTableFirst == -1 || deleteTableLast < deleteTableFirst + 8) {
                            break;
                        }

                        String htmlbadtag = html.substring(deleteTableFirst, deleteTableLast);
                        // String.replace swaps every identical copy of the span at once. With two
                        // identical tables, a later pass may find no table left and stop at the -1
                        // check.
                        html = html.replace(htmlbadtag, "QueTable");
                    }
                }
            }

            // Replace image tags
            if (arrayH != null) {
                if (arrayH.length() > 0) {
                    for (int k = 0; k < arrayH.length(); k++) {
                        try {
                            JSONObject jsonObject = arrayH.getJSONObject(k);
                            int mediaType = jsonObject.getInt("mediaType");
                            if (mediaType == 0) {
                                // Each image entry replaces the first "<img" through the next ">"
                                // with testImage. Identical tags are all replaced at once, so the
                                // loop may stop early when no "<img" remains.
                                int deleteTableFirst = html.indexOf("<img");
                                int deleteTableLast = html.indexOf(">", deleteTableFirst) + 1;
                                if (deleteTableFirst == -1) {
                                    break;
                                }
                                String htmlbadtag = html.substring(deleteTableFirst, deleteTableLast);
                                html = html.replace(htmlbadtag, "testImage");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
            if (arrayF != null) {
                if (arrayF.length() > 0) {
                    for (int k = 0; k < arrayF.length(); k++) {
                        try {
                            JSONObject jsonObject = arrayF.getJSONObject(k);
                            int mediaType = jsonObject.getInt("mediaType");
                            if (mediaType == 1) {
                                // Replaces the whole audio element through "</audio>", including
                                // any source children, with testAudio. A missing closing tag stops
                                // the loop.
                                int deleteTableFirst = html.indexOf("<audio");
                                int deleteTableLast = html.indexOf("</audio>", deleteTableFirst) + 8;
                                if (deleteTableFirst == -1 || deleteTableLast < deleteTableFirst + 8) {
                                    break;
                                }
                                String htmlbadtag = html.substring(deleteTableFirst, deleteTableLast);
                                html = html.replace(htmlbadtag, "testAudio");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
            if (arrayV != null) {
                if (arrayV.length() > 0) {
                    for (int k = 0; k < arrayV.length(); k++) {
                        try {
                            JSONObject jsonObject = arrayV.getJSONObject(k);
                            int mediaType = jsonObject.getInt("mediaType");
                            if (mediaType == 2) {
                                // Same span replacement as audio, with testVideo, and it stops
                                // when no complete video element remains.
                                int deleteTableFirst = html.indexOf("<video");
                                int deleteTableLast = html.indexOf("</video>", deleteTableFirst) + 8;
                                if (deleteTableFirst == -1 || deleteTableLast < deleteTableFirst + 8) {
                                    break;
                                }
                                String htmlbadtag = html.substring(deleteTableFirst, deleteTableLast);
                                html = html.replace(htmlbadtag, "testVideo");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }

            // Html.fromHtml alone is used only when no media was recorded and it is not the case
            // that tables exist with displayMode "5". displayMode must be non-null whenever tables
            // exist without media. Html.fromHtml turns br and block breaks into "\n", which the
            // later step turns into the marker.
            if ((arrayF == null || arrayF.length() <= 0) && (arrayV == null || arrayV.length() <= 0) && (arrayH == null || arrayH.length() <= 0) && !(tableTexts.size() > 0 && displayMode.equals("5"))) {
                textNoTagWithLinefeed=Html.fromHtml(html).toString();
            } else {
                // Otherwise each br gets the marker as text, because Jsoup's text() collapses line
                // breaks into spaces and would lose them.
                doc1 = Jsoup.parse(html);
                Elements select = doc1.select("br");
                select.append(" -:NewLine:- ");
                String textNoTag = doc1.text();
                // The second parse strips markup that the first pass returned as decoded text. For
                // example, "&lt;b&gt;" becomes "<b>", which this parse then removes.
                Document document = Jsoup.parse(textNoTag);
                textNoTagWithLinefeed = document.text();
            }
            // Newlines still present become the marker. The final fromHtml pass decodes character
            // references left in the text and collapses whitespace.
            textNoTagWithLinefeed = textNoTagWithLinefeed.replaceAll("\\n", " -:NewLine:- "); // Line Feed Added
            textNoTagWithLinefeed=Html.fromHtml(textNoTagWithLinefeed).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Splits on whitespace to find placeholders glued to neighbouring text. "seeQueTable."
        // becomes "see QueTable .", and every occurrence of that word in the result is changed.
        if (textNoTagWithLinefeed.length() > 0) {
            String[] splitString = textNoTagWithLinefeed.split("\\s+");
            for (int i = 0; i < splitString.length; i++) {
                String word = splitString[i];
                if (!word.equals("QueTable") && word.contains("QueTable")) {
                    String withSpace = padWord(word, "QueTable");
                    textNoTagWithLinefeed = textNoTagWithLinefeed.replace(word, withSpace);
                    // The padded form is carried into the next check, so a word holding both
                    // placeholders is padded for each.
                    word = withSpace;
                }
                if (!word.equals("testImage") && word.contains("testImage")) {
                    String withSpace = padWord(word, "testImage");
                    textNoTagWithLinefeed = textNoTagWithLinefeed.replace(word, withSpace);
                    word = withSpace;
                }
                if (!word.equals(" -:NewLine:- ") && word.contains(" -:NewLine:- ")) {
                    String withSpace = padWord(word, " -:NewLine:- ");
                    textNoTagWithLinefeed = textNoTagWithLinefeed.replace(word, withSpace);
                }
            }
        }
        return textNoTagWithLinefeed;
    }

    /**
     * Surrounds each occurrence of keyword with single spaces and trims, so ("aQueTableb",
     * "QueTable") gives "a QueTable b". keyword is used as a regular expression, and the keywords
     * passed here contain no metacharacters. Double spaces are collapsed in a single pass, so
     * three spaces become two.
     */
    public String padWord(String word, String keyword) {
        String text = word.replaceAll(keyword, " " + keyword + " ").replaceAll("  ", " ");
        return text.trim();
    }
}
