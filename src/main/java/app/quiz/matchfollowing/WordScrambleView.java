/*
 * Shows a word-scramble question as a grid of draggable word tiles that the user reorders, then
 * writes the new order back into the answer options. addContent builds the layout in a posted
 * task, and buildTiles lays the tiles out left to right with wrapping, storing each one in tiles
 * keyed by its position. The touch listener moves the dragged tile. When it nears another tile on
 * the same row, shiftTile or an inline loop renumbers the tiles in between through placeTile and
 * moveTile, and rebuildTileMap then rekeys the map. On release, relayout packs every tile into its
 * slot, rebuilds optionCopies in tile order and notifies observers. The cursor fields and
 * container are shared state: placeTile reads and advances the cursor, and the rebuild paths step
 * container back to wordArea's parent before calling buildTiles.
 */
package app.quiz.matchfollowing;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

import org.json.JSONObject;

import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;
import app.media.dialog.QuestionException;
import app.media.dialog.QuestionType;

/**
 * Extends QuestionBase, whose fields options, optionSet, optionCopies, container, readOnly and
 * solution it reads and replaces.
 */
public class WordScrambleView extends QuestionBase {
    /**
     * Takes exactly one option list. If the base call or the length check throws, options keeps
     * its previous value, and the rebuild below still runs on it.
     */
    @Override
    public void setOptions(List<AnswerOption>... input){
        ArrayList<AnswerOption> answerOptions;
        try {
            super.setOptions(input);
            if(input.length != 1)
                throw new QuestionException("Invalid input");
            options = input[0];

        } catch (QuestionException e) {
            // invalid input keeps the previous options
        }
        // Re-collects, in optionSet's order, each current option whose displayOrder matches an
        // optionSet entry. Every match is added, so duplicate displayOrders give duplicate
        // entries. When optionSet is null, optionSet ends up empty.
        answerOptions = new ArrayList<AnswerOption>();
        if (optionSet != null) {
            for (int i = 0; i < optionSet.size(); ++i) {
                for (int j = 0; j < options.size(); ++j) {
                    if (options.get(j).displayOrder == optionSet.get(i).displayOrder) {
                        answerOptions.add(options.get(j));
                    }
                }
            }
        }
        // optionSet and optionCopies hold fresh AnswerOption copies, so dragging edits
        // optionCopies without touching options, which onRefresh copies from again.
        optionSet = new ArrayList<>();
        for (AnswerOption opt : answerOptions) {
            optionSet.add(new AnswerOption(opt));
        }
        optionCopies = new ArrayList<>();
        for(AnswerOption option: options){
            optionCopies.add(new AnswerOption(option));
        }
    }

    /**
     * Spacing between tiles and between rows. The 10 here only lasts until addContent and
     * buildTiles reset both to 5 dp.
     */
    public int gapX=10, gapY=10;
    public float density;
    /**
     * Top margin of the last tile row; the drop handling compares the snapped row with it.
     */
    public int lastRowY;
    /**
     * cursorX and cursorY are the next free slot position, shared by buildTiles, relayout,
     * shiftTile and placeTile. boundsHeight is the lowest a dragged tile's bottom may go, and
     * contentHeight is wordArea's measured height.
     */
    public int maxWidth, cursorX = 0, cursorY = 0, boundsHeight, contentHeight;
    public RelativeLayout wordArea = null, bottomArea = null;
    /**
     * Tiles keyed by position key and rebuilt by rebuildTileMap whenever tiles change position.
     * Each tile view's tag holds the same key, so a touch maps back to its holder.
     */
    public TreeMap<String, OptionHolder> tiles;
    /**
     * snapDistance is 10 dp and minTop 5 dp. minTileWidth is the narrowest tile's width and bounds
     * how close a drag must get to a neighbour before tiles shift.
     */
    public int snapDistance, minTileWidth, minTop;

    /**
     * Stores the context and marks the question as scrambled words; the tiles are only built once
     * addContent runs.
     */
    public WordScrambleView(Context _context) {
        this.context = _context;
        this.questionType = QuestionType.SCRAMBLED_WORDS;
    }

    @Override
    public void refreshView() {
        clearGroups(wordArea);
        clearGroups(bottomArea);
        clearGroups(container);
        super.refreshView();
    }

    @Override
    public void addContent(final ViewGroup layout) {
        // Deferred with post, so the measured sizes read below are taken when the queued task runs
        // rather than during the addContent call.
        layout.post(new Runnable() {
            @Override
            public void run() {
                Context context = WordScrambleView.this.context;
                container = (RelativeLayout) layout;
                tiles = new TreeMap<>();

                container.removeAllViews();

                RelativeLayout questionLayout, parent;

                // Spacing values are in dp: with density 2, minTop and both gaps are 10 px and
                // snapDistance is 20 px.
                density = context.getResources().getDisplayMetrics().density;
                minTop = (int) (5 * density);
                snapDistance = (int) (10 * density);
                gapX = minTop;
                gapY = minTop;

                // With question text, a header holding it is pinned to the top, and a second
                // layout below it becomes container, so the tiles and the solution sit under the
                // question.
                if (null != questionText && questionText.length() > 0) {
                    parent = new RelativeLayout(context);
                    RelativeLayout.LayoutParams parentParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    parentParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    parent.setLayoutParams(parentParam);
                    parent.setId(R.id.word_scramble_question_parent_layout_id);
                    WordScrambleView.this.populate(parent, null, null);
                    container.addView(parent);

                    questionLayout = new RelativeLayout(context);
                    // Sized to the container's measured size minus the header's, taking the
                    // remaining space.
                    RelativeLayout.LayoutParams questionParam = new RelativeLayout.LayoutParams(container.getMeasuredWidth(), container.getMeasuredHeight() - parent.getMeasuredHeight());
                    questionParam.addRule(RelativeLayout.BELOW, R.id.word_scramble_question_parent_layout_id);
                    questionLayout.setLayoutParams(questionParam);
                    questionLayout.measure(0, 0);
                    container.addView(questionLayout);
                    int measuredWidth = container.getMeasuredWidth();
                    int measuredHeight = container.getMeasuredHeight();
                    container = questionLayout;
                    int quesLayoutMeasuredWidth = questionLayout.getMeasuredWidth();
                    int measuredHeight1 = container.getMeasuredHeight();

                }
                // wordArea holds the tiles; its id lets bottomArea be placed below it.
                wordArea = new RelativeLayout(context);
                RelativeLayout.LayoutParams wordAreaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                wordArea.setLayoutParams(wordAreaParams);
                wordArea.setBackgroundColor(context.getResources().getColor(R.color.whiteColor));
                wordArea.measure(0, 0);
                wordArea.setId(R.id.word_scramble_parent_layout_id);
                container.addView(wordArea);

                // 8 is View.GONE's value, so when there is a solution its area starts hidden.
                buildTiles(optionCopies, 8);
            }
        });
    }

    /**
     * Rebuilds every tile from options into wordArea, discarding the old tile views, and adds a
     * new bottomArea. Container must be wordArea's parent on entry, because its width sets
     * maxWidth and bottomArea is added to it. On exit container points at wordArea.
     */
    public final void buildTiles(List<AnswerOption> options, int visibility) {
        OptionHolder holder;
        RelativeLayout layoutLabel;
        TextView labelText;

        Context context = WordScrambleView.this.context;
        float density = this.density;
        minTop = (int) (5 * density);
        snapDistance = (int) (10 * density);
        gapX = minTop;
        gapY = minTop;
        // Resetting the cursor gives the same positions relayout computes. With maxWidth 300, a
        // gap of 10 and tiles 100 wide, tiles land at x 10 and 120, and the third wraps to x 10
        // one row lower.
        wordArea.removeAllViews();
        maxWidth = this.container.getMeasuredWidth();
        minTileWidth = maxWidth;
        cursorX = 0;
        boundsHeight = 0;
        cursorY = gapY;
        lastRowY = cursorY;

        int i = 0;
        for (AnswerOption option: options) {
            holder = new OptionHolder();
            String label = option.optionText;
            layoutLabel = new RelativeLayout(context);
            layoutLabel.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            layoutLabel.setPadding(0, 0, 0, 0);
            layoutLabel.setMinimumWidth(0);

            labelText = new TextView(context);
            labelText.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // 3.5 dp of padding on every side of the word.
            final int MARGIN = (int) (density * 3.5);
            labelText.setPadding(MARGIN, MARGIN, MARGIN, MARGIN);
            labelText.setSingleLine();
            labelText.setText(label);
            labelText.setMinimumWidth(0);
            labelText.setTextSize(WordScrambleView.this.context.getResources().getDimension(R.dimen.SP_13) / density);
            labelText.setTextColor(WordScrambleView.this.context.getResources().getColor(R.color.sub_heading_text_color));
            labelText.setText(label);
            labelText.setTextSize((int) (WordScrambleView.this.context.getResources().getDimension(R.dimen.SP_15) / density));
            labelText.setTextColor(Color.parseColor("#5D5D5D"));
            labelText.setGravity(Gravity.CENTER);
            // measure(0, 0) asks for the unconstrained size, which gives the tile's natural width
            // used for wrapping.
            labelText.measure(0, 0);
            layoutLabel.addView(labelText);
            layoutLabel.setBackgroundResource(R.drawable.textview_word_arrangement);

            layoutLabel.measure(0, 0);
            cursorX += gapX;
            int labelMeasuredWidth = layoutLabel.getMeasuredWidth();
            if(readOnly){
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                ImageView image_icon = new ImageView(context);
                image_icon.setLayoutParams(imageParams);
                image_icon.setPadding(0,0,0,0);
                image_icon.setTag("statusImage");
                // The icon shows whether the tile's displayed position equals its answerOrder; an
                // empty answerOrder leaves it without an image.
                if (!option.answerOrder.isEmpty()) {
                    image_icon.setImageResource((Integer.valueOf(option.answerOrder) == option.displayOrder) ? R.drawable.ic_tp_correct : R.drawable.ic_tp_wrong);
                }
                image_icon.measure(0,0);
                image_icon.getMeasuredWidth();

                // widen the tile by a third of the status icon
                int width = layoutLabel.getMeasuredWidth();
                width += (image_icon.getMeasuredWidth())/3;

                int height = layoutLabel.getMeasuredHeight();
                RelativeLayout.LayoutParams affterFeedbackMargin = new RelativeLayout.LayoutParams(width, height);
                layoutLabel.setLayoutParams(affterFeedbackMargin);
                layoutLabel.addView(image_icon);
                layoutLabel.measure(0,0);


            }

            int labelWidth = layoutLabel.getMeasuredWidth();


            // The first tile sets boundsHeight to one row plus a gap, and each wrap pushes it to
            // the bottom of the new row.
            if(boundsHeight == 0){
                boundsHeight = layoutLabel.getMeasuredHeight() + gapY;
            }
            RelativeLayout.LayoutParams LabelparamsDefault = (RelativeLayout.LayoutParams)
                    layoutLabel.getLayoutParams();

            // Wraps to gapX on the next row when the tile would pass maxWidth.
            if ((cursorX + layoutLabel.getMeasuredWidth()) > maxWidth) {
                cursorX = gapX;
                cursorY += layoutLabel.getMeasuredHeight() + gapY;
                boundsHeight = cursorY + layoutLabel.getMeasuredHeight();
                lastRowY = cursorY;
            }

            LabelparamsDefault.leftMargin = cursorX;
            LabelparamsDefault.topMargin = cursorY;

            if (minTileWidth > layoutLabel.getMeasuredWidth()) {
                minTileWidth = layoutLabel.getMeasuredWidth();
            }
            layoutLabel.setLayoutParams(LabelparamsDefault);
            // row stores the tile's left margin and column its top margin. state is its current
            // position, while flag keeps the build index and is not changed afterwards, so it
            // identifies the tile for draggedId.
            holder.view = layoutLabel;
            holder.row = cursorX;
            holder.column = cursorY;
            holder.state = i;
            holder.option = option;
            holder.flag = i;
            holder.text = ViewUtils.indexKey("_", i);
            holder.width = layoutLabel.getMeasuredWidth();
            holder.height = layoutLabel.getMeasuredHeight();
            cursorX += layoutLabel.getMeasuredWidth();

            // Read-only tiles get no touch listener, so they cannot be dragged.
            if (!readOnly) {
                layoutLabel.setOnTouchListener(dragListener);
            }
            layoutLabel.setTag(holder.text);
            wordArea.addView(layoutLabel);
            tiles.put(holder.text, holder);
            i++;
        }

        wordArea.measure(0, 0);

        // bottomArea sits below wordArea and is filled by addSolution. Without a solution it is
        // made INVISIBLE rather than GONE, so it still takes up layout space.
        bottomArea = new RelativeLayout(context);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.BELOW, wordArea.getId());
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomParams.topMargin = snapDistance;
        bottomParams.setMargins(10, 10, 10, 10);
        bottomArea.setLayoutParams(bottomParams);

        bottomArea.setPadding(5, 5, 5, 5);
        addSolution(bottomArea);
        bottomArea.measure(0, 0);
        bottomArea.setVisibility((solution != null && !solution.isEmpty()) ? visibility : View.INVISIBLE);
        container.addView(bottomArea);
        // From here container is wordArea, so onRefresh, onConfigChanged and addPart step back to
        // its parent before calling buildTiles again.
        container = wordArea;
        container.measure(0, 0);
        contentHeight = container.getMeasuredHeight();
    }

    /**
     * Drag handler shared by all tiles. touchStartX and touchStartY keep the finger's offset
     * inside the tile from ACTION_DOWN, so the tile keeps its position relative to the finger.
     */
    public View.OnTouchListener dragListener = new View.OnTouchListener() {
        private float touchStartX=0, touchStartY= 0;

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // Looks the holder up by the view's tag, which rebuildTileMap keeps equal to the
            // holder's key.
            final OptionHolder t = tiles.get(v.getTag());
            int action = event.getAction();
            // The first touched tile claims draggedId with its fixed flag. Touches on other tiles
            // return false until draggedId is set back to -1, which relayout does when no tile
            // moved.
            if (draggedId == -1) {
                draggedId = t.flag;
            }
            if (draggedId != t.flag) {
                return false;
            }
            // Observers get started = true once per drag, and started = false on release or
            // cancel.
            if (!dragging) {
                dragging = true;
                QuestionFlags question = new QuestionFlags();
                question.started = true;
                setChanged();
                notifyObservers(question);
            }
            v.bringToFront();
            // firstTouch lets the 1.2x enlarge animation play once per press; the release sets it
            // again.
            if (firstTouch) {
                firstTouch = false;
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setInterpolator(new LinearInterpolator());
                v.startAnimation(scaleAnimation);
            }

            // Keeps the primary color's 24 RGB bits and prefixes a fixed alpha, giving a
            // translucent drag background. It is reapplied on every event, moves included.
            String ique = "#88" + Integer.toHexString(AppUtils.getPrimaryColor(context) & 0x00FFFFFF);
            GradientDrawable dragBackground = (GradientDrawable) context.getResources().getDrawable(R.drawable.textview_round_corner_dragging);
            dragBackground.setColor(Color.parseColor(ique));
            v.setBackground(dragBackground);

            int width = t.width;
            int height = t.height;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dragging = false;
                        QuestionFlags question = new QuestionFlags();
                        question.started = false;
                        setChanged();
                        notifyObservers(question);
                    }
                    // A drop counts as a move when the view's top differs from its slot by more
                    // than half a tile height, or its left by more than twice snapDistance.
                    if (Math.abs((int)t.column - v.getTop()) > height / 2 || Math.abs((int)t.row - v.getLeft()) > snapDistance * 2) {
                        // Drop on tile
                        OptionHolder s = null;
                        int row = snapRow(t, v.getTop());
                        int col = v.getLeft();
                        String key = "";
                        float cd = gapY;
                        // Only when the snapped row is the last row and not the first: the tile
                        // with the largest left on that row is chosen, and the dragged tile is
                        // shifted into its position.
                        if (lastRowY == row && lastRowY != gapY) {
                            for(String d: tiles.keySet()){
                                if(d == t.text) continue;
                                OptionHolder sample = tiles.get(d);
                                if(sample.column == row && sample.row >= cd){
                                    cd = sample.row;
                                    key = sample.view.getTag().toString();
                                }
                            }
                            if(key != ""){
                                s = tiles.get(key);
                            }
                        }
                        if (s != null) {
                            shiftTile(t, s);
                        }
                    }
                    // Shrinks back to normal size, restores the normal background and snaps the
                    // tile to its slot without animation; relayout then repacks all tiles.
                    ScaleAnimation releaseAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    releaseAnimation.setDuration(100);
                    releaseAnimation.setInterpolator(new LinearInterpolator());
                    releaseAnimation.setFillAfter(true);
                    v.startAnimation(releaseAnimation);
                    firstTouch = true;
                    v.setBackgroundResource(R.drawable.textview_word_arrangement);
                    moveTile(t, false);
                    relayout();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Drag
                    float newX = event.getX();
                    float newY = event.getY();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
                            .getLayoutParams();
                    // Converts the touch point to a new top-left by adding the current margins and
                    // subtracting the grab offset. Touching 20 px into a tile at left 100 and
                    // moving to x 50 gives 130.
                    newX += params.leftMargin - touchStartX;
                    newY += params.topMargin - touchStartY;
                    // Clamps the tile inside wordArea: x stays in 0 to maxWidth - width, and y
                    // stays in minTop to boundsHeight - height.
                    if (newX < 0) {
                        newX = 0;
                    }
                    if (newY < minTop) {
                        newY = minTop;
                    }
                    if ((newX + width) > maxWidth) {
                        newX = maxWidth
                                - width;
                    }
                    if ((newY + height) > boundsHeight) {
                        newY = boundsHeight
                                - height;
                    }
                    params.leftMargin = (int) newX;
                    params.topMargin = (int) newY;
                    v.setLayoutParams(params);
                    // Same move test as the drop, but against the live position.
                    if (Math.abs(t.column - newY) > height / 2 || Math.abs(t.row - newX) > snapDistance * 2) {
                        OptionHolder s = null;
                        int row = snapRow(t, (int) newY);
                        int col = (int) newX;
                        String key = "";
                        // Starts larger than any distance in the area. The loop keeps the tile on
                        // the snapped row whose slot is nearest, in straight-line distance, to the
                        // dragged top-left.
                        float cd = contentHeight * 100;
                        // nearest tile on the snapped row
                        for(String d: tiles.keySet()){
                            if(d == t.text) continue;
                            OptionHolder sample = tiles.get(d);
                            if(sample.column == row){
                                double x = Math.pow(sample.row - col, 2);
                                double y = Math.pow(sample.column - (int) newY, 2);
                                float c = (float) Math.sqrt(x + y);
                                if(c < cd){
                                    cd = c;
                                    key = sample.view.getTag().toString();
                                }
                            }
                        }
                        // A neighbour only counts when it is nearer than half the narrowest tile's
                        // width, so a drag must nearly cover a slot before tiles shift.
                        if(key != ""  && cd < minTileWidth/2){
                            s = tiles.get(key);
                        }
                        if (s != null) {
                            // Dragging backward: tiles from the target's position up to the
                            // dragged tile's old position move one place later, later tiles keep
                            // their index, and the dragged tile takes the target's key, position
                            // and slot. With five tiles, dragging tile 3 onto tile 1 moves tiles 1
                            // and 2 to 2 and 3 and leaves tile 4 at 4.
                            if (t.state > s.state) {
                                int currentIndex = Integer.valueOf(s.text.substring(1));
                                String keyText = s.text;
                                RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) s.view.getLayoutParams();
                                int cleft = cParams.leftMargin;
                                int ctop = cParams.topMargin;
                                int sWidth =  t.width;
                                // Leaves room for the dragged tile at the target's left before the
                                // following tiles are placed.
                                cursorX = cleft + sWidth + gapX;
                                cursorY = s.column;
                                int count = tiles.size();
                                int drag = 1;
                                for (int i = currentIndex; i < count; i++) {
                                    OptionHolder c = tiles.get("_"+ i);
                                    if (t.state == i) continue;
                                    if (c == null) {
                                        continue;
                                    }
                                    if (t.state < i) {
                                        drag = 0;
                                    }
                                    placeTile(c, i + drag);
                                    cursorX = cursorX + c.width + gapX;
                                }
                                t.text=keyText;
                                t.state=currentIndex;
                                t.row=cleft;
                                t.column=ctop;
                                rebuildTileMap();
                            } else if (t.state < s.state) {
                                shiftTile(t, s);
                            }
                        }
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Packs the tiles in position order, starting from key _0, using the same cursor rules as
     * buildTiles. It records each slot in its holder and animates any tile whose margins differ
     * from that slot.
     */
    public void relayout() {
        cursorX = gapX;
        cursorY = gapY;
        int changed = 0;
        for (int i = 0; i < tiles.size(); i++) {
            OptionHolder t = tiles.get("_" + i);
            if (t == null) {
                continue;
            }
            if ((cursorX + t.width) > maxWidth) {
                cursorX = gapX;
                cursorY = cursorY + t.height + gapY;
            }
            t.row=cursorX;
            t.column=cursorY;
            cursorX = cursorX + t.width + gapX;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) t.view.getLayoutParams();
            if (params.leftMargin != t.row || params.topMargin != t.column) {
                moveTile(t, true);
                changed = 1;
            }
        }
        // When no tile moves, the drag lock is released at once. Otherwise ResetTimerTask runs
        // after 400 ms, which is longer than the 350 ms move animation.
        if (changed == 0) {
            draggedId = -1;
        } else {
            wordArea.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ResetTimerTask(WordScrambleView.this).run();
                }
            }, 400);
        }
        // Rebuilds the answer list in tile order: a tile at position 2 sets its option's
        // displayOrder to 3 and goes into index 2. The list is pre-filled with empty options so
        // that set() can place each option by index.
        List<AnswerOption> currentAnswerOptions = new ArrayList<>();

        while(currentAnswerOptions.size() < optionCopies.size()) {
            currentAnswerOptions.add(new AnswerOption());
        }

        String tileKey;
        for (Map.Entry<String, OptionHolder> entry : tiles.entrySet()) {
            tileKey = entry.getKey();
            OptionHolder tile = tiles.get(tileKey);
            AnswerOption answerOption = tile.option;
            answerOption.displayOrder = tile.state + 1;
            currentAnswerOptions.set(answerOption.displayOrder - 1, answerOption);
        }
        optionCopies = currentAnswerOptions;
        // Marks the question answered and notifies observers with no argument, unlike the started
        // and stopped QuestionFlags sent during a drag.
        answered = true;
        updateRefreshButton();
        setChanged();
        notifyObservers();
    }

    /**
     * Moves tile t forward to s's position, laying everything out from t's old slot. Tiles after
     * t's old position up to s move one place earlier, the next slot is reserved for t, and later
     * tiles keep their index. With five tiles, dragging 1 onto 3 moves 2 and 3 to 1 and 2, puts t
     * at 3 and leaves 4. Nothing happens when t is already last.
     */
    public void shiftTile(OptionHolder t, OptionHolder s) {
        int currentIndex = Integer.valueOf(t.text.substring(1));
        if (currentIndex < tiles.size() - 1) {
            int sIndex = s.state;
            String sText = s.text;
            int count = tiles.size();
            int drag = 1;
            int row, column;
            row = column = 0;
            cursorX = t.row;
            cursorY = t.column;
            for (int i = currentIndex; i < count; i++) {
                OptionHolder c = this.tiles.get("_" + i);
                if (c != null) {
                    // Skips t itself, matched by its still unchanged state.
                    if (t.state != c.state) {
                        if (c.state > sIndex) {
                            drag = 0;
                        }
                        placeTile(c, i - drag);
                        cursorX = cursorX + c.width + gapX;
                    }
                }
                // After the tile at s's index has been placed one position earlier, the next slot,
                // wrapping if needed, is kept for t.
                if (sIndex == i) {
                    if(cursorX + t.width > maxWidth){
                        cursorX = gapX;
                        cursorY = cursorY + gapY + t.height;
                    }
                    row=cursorX;
                    column=cursorY;
                    cursorX = cursorX + t.width + gapX;

                }
            }
            // t takes over s's key and position only after the loop, so the loop can still tell it
            // apart; rebuildTileMap then rekeys the map.
            t.text=sText;
            t.state=sIndex;
            t.row=row;
            t.column=column;
            rebuildTileMap();
        }
    }

    /**
     * Builds a new map keyed by each holder's current text and updates each view's tag to match,
     * since placeTile and shiftTile change text while the old map still uses the old keys.
     */
    public final void rebuildTileMap() {
        OptionHolder t;
        TreeMap<String, OptionHolder> copy = new TreeMap<String, OptionHolder>();
        for (Map.Entry<String, OptionHolder> entry : tiles.entrySet()) {
            t = entry.getValue();
            copy.put(t.text, t);
            t.view.setTag(t.text);
        }
        tiles = copy;
    }

    // Snaps a top position to the top of the nearest row
    public final int snapRow(OptionHolder t, int y) {
        // Rows are tile height plus gapY apart, starting at gapY. A top less than 60% of a tile
        // height below the first row snaps to that row; otherwise the fractional row index is
        // rounded up from 0.6. With height 40 and gapY 10, y 30 gives 10, y 85 is 1.5 rows and
        // gives 60, and y 95 is 1.7 rows and gives 110.
        float height = t.height + gapY;
        double value = (height - gapY) * 0.6;
        int check=0;
        if (y - gapY < value) {
            return gapY;
        }
        float snap = y - gapY;
        snap = snap / height;
        check = (int) Math.floor(snap);
        if ((float) (snap - Math.floor(snap)) >= 0.6f) {
            check++;
        }
        return (int) ((check * height) + gapY);
    }

    /**
     * Puts t at the shared cursor, first wrapping to a new row if it would pass maxWidth. It gives
     * t the key and position for state and animates it there; callers advance cursorX afterwards.
     */
    public final void placeTile(OptionHolder t, int state) {
        if (cursorX + t.width > maxWidth) {
            cursorX = gapX;
            cursorY = cursorY + gapY;
            cursorY = cursorY + t.height;
        }
        t.column=cursorY;
        t.row=cursorX;
        t.text=ViewUtils.indexKey("_", state);
        t.state=state;
        this.moveTile(t, true);
    }

    /**
     * Sends the tile's view to its stored slot, either at once or over 350 ms. h and w are the
     * vertical and horizontal distances, and max is the larger of the two.
     */
    public final void moveTile(OptionHolder t, boolean animate) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) t.view.getLayoutParams();
        int h = Math.abs(t.column - p.topMargin), yDir = (t.column < p.topMargin)? -1: 1,
                w = Math.abs(t.row - p.leftMargin),  xDir = (t.row >= p.leftMargin)? 1: -1,
                max = (w >= h) ? w: h;
        if (animate) {
            ValueAnimator moveAnimator = ValueAnimator.ofInt(max);
            moveAnimator.setDuration(350);
            final OptionHolder fT = t;
            final View view = t.view;
            final int sleft = p.leftMargin, stop = p.topMargin;
            final int ydir = yDir, xdir = xDir, steps = max;
            // Each update offsets both axes from the starting margins by the animated value
            // without passing the target on either axis. When the value reaches steps, both
            // margins are set to the target. Moving from left 10 to 120 with no vertical change,
            // max is 110, and leftMargin follows 10 plus the value until it is pinned at 120.
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    int value = (Integer) valueAnimator.getAnimatedValue();

                    if (xdir < 0) {
                        if((sleft - value) > fT.row) {
                            p.leftMargin = sleft - value;
                        }
                    } else if (xdir > 0) {
                        if((sleft + value) < fT.row) {
                            p.leftMargin = sleft + value;
                        }
                    }
                    // The top is set to the target first, so it stays there whenever the step
                    // below would overshoot.
                    p.topMargin = fT.column;
                    if (ydir < 0) {
                        if((stop - value) > fT.column) {
                            p.topMargin = stop - value;
                        }
                    } else if (ydir > 0) {
                        if((stop + value) < fT.column) {
                            p.topMargin = stop + value;
                        }
                    }
                    if (value == steps) {
                        p.leftMargin = fT.row;
                        p.topMargin = fT.column;
                    }
                    view.setLayoutParams(p);
                }
            });
            moveAnimator.start();
        } else {
            p.leftMargin = t.row;
            p.topMargin = t.column;
            t.view.setLayoutParams(p);
        }
    }

    @Override
    public JSONObject getJsonForTime(long timeTaken) {
        return null;
    }

    /**
     * Returns a new list holding the same option objects as optionCopies, in their current order.
     */
    @Override
    public List<AnswerOption> getOptions() {
        answers = new ArrayList<>();
        for(AnswerOption option: optionCopies){
            answers.add(option);
        }
        return answers;
    }

    /**
     * Container is wordArea here, so moving to its parent lets buildTiles measure and add
     * bottomArea in the right layout.
     */
    @Override
    public void onConfigChanged(Configuration newConfig) {
        container = (RelativeLayout) container.getParent();

        container.post(new Runnable() {
            @Override
            public void run() {
                // The solution area's visibility is kept across the rebuild.
                int solutionVisibility =  bottomArea.getVisibility();
                if(bottomArea!=null && ((ViewGroup) bottomArea.getParent()) != null) {
                    ((ViewGroup) bottomArea.getParent()).removeView(bottomArea);
                }
                if(readOnly){
                    List <AnswerOption> currentAnswerOptions;
                    // In read-only mode with the solution showing, the tiles are rebuilt in answer
                    // order: each copy takes its displayOrder from answerOrder, so an option with
                    // answerOrder 3 lands at index 2.
                    if(solutionVisibility == View.VISIBLE){
                        currentAnswerOptions = new ArrayList<>();
                        while(currentAnswerOptions.size() < optionCopies.size()) {
                            currentAnswerOptions.add(new AnswerOption());
                        }
                        for (AnswerOption option : optionCopies) {
                            option = new AnswerOption(option);

                            option.displayOrder = Integer.valueOf(option.answerOrder);
                            currentAnswerOptions.set(option.displayOrder - 1, option);
                        }
                    } else{
                        currentAnswerOptions = optionCopies;
                    }

                    buildTiles(currentAnswerOptions, solutionVisibility);
                } else {
                    buildTiles(optionCopies, solutionVisibility);
                }
            }
        });
    }

    /**
     * Discards the user's order by copying options again, then rebuilds with the solution hidden.
     */
    @Override
    public void onRefresh() {
        container = (RelativeLayout) container.getParent();
        optionCopies = new ArrayList<>();
        for (AnswerOption o : options) {
            optionCopies.add(new AnswerOption(o));
        }
        answered = false;
        buildTiles(optionCopies, View.GONE);
    }

    /**
     * The old bottomArea is detached in either mode, but only read-only mode rebuilds the tiles
     * and, with them, a new bottomArea.
     */
    @Override
    public void addPart(ViewGroup layout, int solutionVisibility) {
        if(bottomArea!=null && ((ViewGroup) bottomArea.getParent()) != null) {
            ((ViewGroup) bottomArea.getParent()).removeView(bottomArea);
        }
        updateActionButtons();
        if(readOnly){
            List <AnswerOption> currentAnswerOptions;
            container = (RelativeLayout) container.getParent();

            if(solutionVisibility == View.VISIBLE){
                currentAnswerOptions = new ArrayList<>();
                while(currentAnswerOptions.size() < optionCopies.size()) {
                    currentAnswerOptions.add(new AnswerOption());
                }
                for (AnswerOption option : optionCopies) {
                    option = new AnswerOption(option);

                    option.displayOrder = Integer.valueOf(option.answerOrder);
                    currentAnswerOptions.set(option.displayOrder - 1, option);
                }
            } else{
                currentAnswerOptions = optionCopies;
            }

            buildTiles(currentAnswerOptions, solutionVisibility);
        }
    }

    /**
     * -1 means no tile holds the drag; otherwise it is the holder flag of the tile being dragged.
     */
    public int draggedId = -1;
    public boolean dragging = false;
    public Boolean firstTouch = true;
}
