/*
 * Fills list_row_board rows from BoardDto posts. Each row shows the formatted id, like and
 * violation counts, the post text and the poster's level. The post text is replaced by a fixed
 * notice when it contains any NG word supplied through setNgWordDtoList. The poster's degree name
 * is shown only when the reader's own level, worked out from StoicPref's current day, is at least
 * the poster's; otherwise "?" stands in its place. updateData replaces all rows.
 */
package com.valtenex.endure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valtenex.endure.R;
import com.valtenex.endure.lib.StoicDegreeDetail;
import com.valtenex.endure.lib.StoicPref;
import com.valtenex.endure.lib.board.BoardDto;
import com.valtenex.endure.storage.NGWordDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Dtoとviewをくっつけます。
 *
 */
public class BoardAdapter extends ArrayAdapter<BoardDto> {

    /**
     * Holds one row's view lookups, made once when the row is inflated and stored as its tag for
     * reuse.
     */
    private static class ViewHolder {

        TextView id;
        TextView content;
        TextView like;
        TextView bad;
        TextView level;

        public ViewHolder(View v) {
            this.id = (TextView) v.findViewById(R.id.id);
            this.content = (TextView) v.findViewById(R.id.board_content);
            this.like = (TextView) v.findViewById(R.id.like_num);
            this.bad = (TextView) v.findViewById(R.id.violation_num);
            this.level = (TextView) v.findViewById(R.id.degree);

        }
    }

    private LayoutInflater inflater;
    private List<BoardDto> boardDtoList;
    /**
     * Stays null until setNgWordDtoList is called; while null, every post is shown unmasked.
     */
    private List<NGWordDto> ngWordDtoList;

    public BoardAdapter(Context context, int resource, List<BoardDto> objects) {
        super(context, resource, objects);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.boardDtoList = objects;
    }

    public void setNgWordDtoList(List<NGWordDto> ngWordDtoList) {
        this.ngWordDtoList = ngWordDtoList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_board, null);
            holder = new ViewHolder(convertView);
            // Every row this adapter inflates carries a ViewHolder tag, which the cast in the else
            // branch relies on.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BoardDto boardDto = getItem(position);
        holder.id.setText(getContext().getString(R.string.board_id, boardDto.getFormatId()));
        holder.content.setText(maskNGWord(boardDto));
        holder.like.setText(String.valueOf(boardDto.getLike()));
        holder.bad.setText(String.valueOf(boardDto.getViolation()));

        // A new StoicPref is built on each bind, so the reader's current day is re-read for every
        // row.
        StoicPref stoicPref = new StoicPref(getContext());
        // A level of -1 means the post has no level, and the level text is left empty.
        if (boardDto.getLevel() == -1) {
            holder.level.setText("");
        } else {
            // Levels are zero-based and shown plus one. Example: reader at level 3 and poster at
            // level 2 gives "3" with the degree name; a poster at level 5 gives "6" with "?".
            if (StoicDegreeDetail.getLevel(stoicPref.getCurrentDay()) >= boardDto.getLevel()) {
                holder.level.setText(getContext().getString(R.string.post_by, boardDto.getLevel() + 1,
                        StoicDegreeDetail.getDegreeName(getContext(), boardDto.getLevel())));
            } else {
                holder.level.setText(getContext().getString(R.string.post_by, boardDto.getLevel() + 1, "?"));
            }
        }
        return convertView;
    }

    /**
     * The first NG word found anywhere in the text, as a case-sensitive substring, replaces the
     * whole post with the ng_word_content string, not just the word.
     */
    private String maskNGWord(BoardDto boardDto) {
        if (this.ngWordDtoList != null) {
            for (NGWordDto ngWordDto : this.ngWordDtoList) {
                if (boardDto.getContent()
                        .indexOf(ngWordDto.getContent()) >= 0) {
                    return getContext().getString(R.string.ng_word_content);
                }
            }
        }
        return boardDto.getContent();
    }

    public void updateData(List<BoardDto> boardDtoList) {
        // copied first, since the list handed in may be the one this adapter shows
        this.boardDtoList = new ArrayList<>(boardDtoList);
        // clear() empties the adapter's backing list, which may be the list passed in; the copy
        // made above keeps the new entries intact.
        clear();
        addAll(this.boardDtoList);
    }
}
