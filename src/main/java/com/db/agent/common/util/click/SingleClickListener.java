package com.db.agent.common.util.click;

import com.canyinghao.canadapter.CanRVAdapter;

public interface SingleClickListener {
    void click(CanRVAdapter adapter);
}
