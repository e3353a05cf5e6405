package com.db.agent.common.util.click;

import com.canyinghao.canadapter.CanRVAdapter;

public interface CourseTypeClickListener {
    void click(int position, CanRVAdapter adapter);
}
