/*
 * Saves and loads a whole page as JSON with Gson. Saving builds a Gson with a SkipFieldStrategy
 * made from this model, which can drop annotated fields. Loading uses a Gson whose BaseModel
 * adapter picks each content entry's class from its "type" string. The file methods catch every
 * error and report it only through the return value, null or false, while restoreFromString lets
 * Gson's exceptions reach the caller.
 */
package com.elrebex.m_model.serializeModel;

import com.elrebex.m_model.SkipFieldStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * A saved diary page (the diary's data.json): the platform and app version that wrote it, the
 * diary type (1 portrait, 2 square) and the page data.
 */
public class StageModel implements Serializable
{
    /**
     * Gson builds the object with the default constructor, so a file without "platform" keeps
     * "android", and a file that has it overwrites it.
     */
    private String platform = "android";
    private String appVersion;
    private int type;
    private StageData data;

    /**
     * Reads a page saved by saveToJsonFile; null when the file cannot be read or parsed.
     */
    public static StageModel restoreFromJsonFile(String path)
    {
        Reader reader = null;
        try
        {
            // FileReader decodes with the platform's default charset, the same one the FileWriter
            // in saveToJsonFile encodes with.
            reader = new FileReader(path);
            // Gson returns null for an empty file, so an empty data.json also ends as null.
            return createGson().fromJson(reader, StageModel.class);
        }
        catch (Exception e)
        {
            // A missing file and malformed JSON both end here as null.
            e.printStackTrace();
            return null;
        }
        finally
        {
            // reader stays null when the FileReader constructor threw, so only a reader that was
            // opened gets closed.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static StageModel restoreFromString(String json)
    {
        // Gson returns null for a null or empty string, and a JsonSyntaxException for bad input is
        // thrown, not caught.
        return createGson().fromJson(json, StageModel.class);
    }

    /**
     * Writes the page as JSON; the wallpaper's resId is left out in colour mode.
     */
    public boolean saveToJsonFile(String path)
    {
        FileWriter writer = null;
        try
        {
            // The strategy is built anew for each save with this model, so what it skips can
            // depend on this page's state. Gson writes each content entry with its runtime class,
            // so subclass fields such as a sticker's transform are kept.
            Gson gson = new GsonBuilder().setExclusionStrategies(new SkipFieldStrategy(this)).create();
            writer = new FileWriter(path);
            gson.toJson(this, writer);
            // FileWriter buffers, so the text reaches the file only when the finally block closes
            // it.
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // A return in finally replaces the try's true, so a close that fails while
                    // flushing makes the save report false.
                    return false;
                }
            }
        }
    }

    private static Gson createGson()
    {
        // registerTypeAdapter matches BaseModel exactly, so fields declared as a subclass, such as
        // the WallpaperModel wallpaper, are still read reflectively.
        return new GsonBuilder().registerTypeAdapter(BaseModel.class, new ContentDeserializer()).create();
    }

    public String getPlatform() {
        return platform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public StageData getData() {
        return data;
    }

    public void setData(StageData data) {
        this.data = data;
    }

    /**
     * Picks the element class of each content entry from its "type"; an unknown type gives null,
     * which the stage skips.
     */
    private static class ContentDeserializer implements JsonDeserializer<BaseModel>
    {
        @Override
        public BaseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        {
            // An entry that is not an object, such as a number or a string, gives null.
            if (!json.isJsonObject())
            {
                return null;
            }
            JsonObject jsonObject = json.getAsJsonObject();
            // A missing "type" leaves type null; the constant-first equals calls below then match
            // nothing instead of throwing.
            String type = jsonObject.has("type") ? jsonObject.get("type").getAsString() : null;
            Class<? extends BaseModel> modelClass = null;
            if ("photo".equals(type))
            {
                modelClass = PhotoModel.class;
            }
            else if ("sticky".equals(type))
            {
                modelClass = StickyModel.class;
            }
            else if ("text".equals(type))
            {
                modelClass = TextModel.class;
            }
            else if ("color".equals(type) || "pattern".equals(type) || "tape".equals(type))
            {
                // The three paint kinds share one class; for example {"type":"tape", ...} is read
                // as PaintData.
                modelClass = PaintData.class;
            }
            // Deserializing with the concrete class does not match the exact BaseModel
            // registration, so it goes through Gson's reflective adapter instead of calling this
            // method again.
            return modelClass == null ? null : (BaseModel) context.deserialize(json, modelClass);
        }
    }
}
