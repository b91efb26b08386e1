/*
 * Holds one database child; the adapter builds it with the empty constructor and fills each String
 * field whose name matches a child key.
 */
package talvetix.g.mudrie_slova;

// одна запись из MUDRIE_SLOVA: заголовок, описание и ссылка на картинку
public class Model {

    String title, description, image;

    public Model() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
