/*
 * Builds a text label from an encoded attachment name and draws it at the scene node's bone-driven
 * position. The constructor parses the text, an optional type code with arguments, the font data
 * and a group name, then creates a ShaderLabel for shader styles or a TransformableLabel
 * otherwise. setLabelText swaps the text and fits it into a labelScale by labelMaxHeight box.
 * render and positionLabel keep the label centred on the group.
 */
package app.attachment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import app.effects5.ShaderLabel;
import app.input.Assets2;
import app.input.Localization;
import skeleton.OpcodeMap;

public final class SpineActor extends SceneNode
{
    public Label label;
    public float labelScale;
    public float labelMaxHeight;
    public String groupName;
    /**
     * Ratio from the last fit in setLabelText, with 1 meaning unfitted; render multiplies the
     * group's scale by it for plain labels.
     */
    private float fitScale = 1f;

    public SpineActor(String name)
    {
        super(name);
        labelScale = 0;
        labelMaxHeight = 0;
        groupName = "SPINE_DEFAULT_GROUP";
        // Visible is true here, so applyBone pushes bone scale onto the group.
        visible = true;
        // Name format: text[!type[!args...]]$fontData[$group] followed by a four-character suffix
        String[] str = name.substring(0, name.length() - 4).split("\\$");
        String[] names = str[0].split("!");
        String[] fontData = str[1].split("!");
        if (str.length > 2) groupName = str[2];
        String text = names[0];
        if (names.length > 1)
        {
            String code = names[1];
            int type;
            try
            {
                // A one-character code is an index into OpcodeMap.values(3); longer codes go to
                // a_2.p.
                if (code.length() == 1)
                {
                    int index = Integer.parseInt(code);
                    type = OpcodeMap.values(3)[index];
                }
                else type = com.mbridge.msdk.video.signal.communication.a_2.p(code);
            }
            catch (Exception e)
            {
                // If parsing or lookup fails, "[error]" is appended to the text and type 1 is
                // used.
                e.printStackTrace();
                text += "[error]";
                type = 1;
            }

            // Any pieces after the code become arguments, passed with the type and text.
            if (names.length > 2)
            {
                String[] argh = new String[names.length - 2];

                for (int i = 0; i < argh.length; i++)
                    argh[i] = names[i + 2];

                text = com.mbridge.msdk.video.signal.communication.a_2.c(type, text, argh);
            }
            else
            {
                text = com.mbridge.msdk.video.signal.communication.a_2.c(type, text);
            }
        }

        Assets2.FontStyle fs = null;
        // One piece is a style name: it is looked up directly and, if that yields the default
        // style, looked up again through the localized font bundle. Two to four pieces give the
        // name, size, optional color and optional flag to createStyle.
        if (fontData.length == 1)
        {
            fs = Assets2.instance.findStyle(fontData[0]);
            if (fs == Assets2.defaultStyle)
                fs = Assets2.instance.findStyle(Localization.instance.fontBundle.get(fontData[0]));
        } else if (fontData.length == 2)
            fs = Assets2.instance.createStyle(fontData[0], Float.valueOf(fontData[1]), null, false);
        else if (fontData.length == 3)
            fs = Assets2.instance.createStyle(fontData[0], Float.valueOf(fontData[1]), fontData[2], false);
        else if (fontData.length == 4)
            fs = Assets2.instance.createStyle(fontData[0], Float.valueOf(fontData[1]), fontData[2], Boolean.valueOf(fontData[3]));

        // Group transform is turned off for shader labels; render hands the group's computed batch
        // transform to the label instead.
        if (fs.useShader)
        {
            String gr = groupName;
            String colStr = fs.colorHex;
            Color color = colStr != null ? Color.valueOf(colStr) : Color.WHITE;

            label = new ShaderLabel(text, fs, color, gr);
            group.setTransform(false);
        }
        else
        {
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = fs.font;
            TransformableLabel label1 = new TransformableLabel(text, style);
            // The style's scale offset is added to the font's current scale, then pack sizes the
            // label to its text.
            label1.setFontScale(style.font.getScaleX() + fs.scaleOffset, style.font.getScaleY() + fs.scaleOffset);
            label1.pack();
            label = label1;
        }

        positionLabel(0, 0);
        group.addActor(label);
    }

    @Override
    public final void render(Batch batch)
    {
        // A shader label registers under groupName the first time render finds it unregistered.
        // Its transform is copied after it draws.
        if (label instanceof ShaderLabel)
        {
            if (!((ShaderLabel) label).registered)
                ((ShaderLabel) label).setKey(groupName);

            label.draw(batch, 1);
            ((ShaderLabel) label).transform.set(group.computeBatchTransform(batch));
        }
        else
        {
            // render draws the label directly, not through the group, so the label copies the
            // group's scale (times its fitted scale) and position itself.
            label.setScale(group.getScaleX() * fitScale, group.getScaleY() * fitScale);
            positionLabel(group.getX(), group.getY());
            label.draw(batch, 1);
        }
    }

    @Override
    public final void setTint(float r, float g, float b, float a)
    {
        label.setColor(r, g, b, a);
    }

    public final void setLabelText(CharSequence text)
    {
        // Text is only replaced and re-laid out when it differs, while fitScale is reset on every
        // call.
        if (!label.getText().equals(text))
        {
            label.setText(text);
            label.pack();
        }

        fitScale = 1f;
        // Fitting needs non-empty text and both limits positive, and it can enlarge as well as
        // shrink. Example: with width 200, cap height 20 and a 100 by 40 box, the ratio is
        // min(0.5, 2) = 0.5.
        if (text.length() != 0 && labelMaxHeight > 0 && labelScale > 0)
        {
            float fontHeight = label.getStyle().font.getCapHeight() * label.getFontScaleY();
            Vector2 fitted = Scaling.fit.apply(label.getWidth(), fontHeight, labelScale, labelMaxHeight);

            if (fitted.x != label.getWidth())
            {
                float ratio = fitted.x / label.getWidth();
                label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
                label.setScale(ratio);
                fitScale = ratio;
            }
        }

        // Re-centred at the origin because the label's size may have changed.
        positionLabel(0, 0);
    }

    public final void positionLabel(float x, float y)
    {
        // diff is the scaled line height minus the label height. Shifting y down by half of it and
        // raising the origin by the same amount centres the line box on (x, y). Example: line
        // height 30 and height 20 place the label 5 lower.
        float diff = label.getStyle().font.getLineHeight() * label.getFontScaleY() - label.getHeight();

        label.setPosition(x, y - diff / 2, Align.center);
        label.setOrigin(label.getWidth() / 2, label.getHeight() / 2 + diff / 2);
    }
}
