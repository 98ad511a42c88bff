package com.brivolix.loveball.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * All skeletons share one atlas, so each skeleton's attachments are named there with a prefix:
 * the attachment path "body" of a skeleton read with prefix "pot_" is the region "pot_body". The
 * prefix is set just before a skeleton is read.
 */
public class MAtlasAttachmentLoader extends AtlasAttachmentLoader {
    public static String prefix = "";

    public MAtlasAttachmentLoader(TextureAtlas atlas) {
        super(atlas);
    }

    @Override
    public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
        return super.newRegionAttachment(skin, name, prefix + path);
    }

    @Override
    public MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
        return super.newMeshAttachment(skin, name, prefix + path);
    }
}
