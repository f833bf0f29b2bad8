package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;

import com.github.quarevan.selectimages.bean.Photo;

import java.util.ArrayList;

/**
 * Base of the image picker screens, which share one selection while the picker is open.
 */
public abstract class TicketAttchImageBaseActivity extends BaseCompatActivity {

    /**
     * Seeded from the PHOTO_LIST extra when TicketAttchImageDirActivity opens, and returned from
     * there.
     */
    static ArrayList<Photo> selectedPhotos = new ArrayList<>();
}
