package core.preprocessing;

import config.ISource;

import java.util.ArrayList;
import java.util.List;

import model.Column;
import model.Schema;
import model.components.IColumn;
import model.components.IField;
import model.components.ISchema;

import utils.ETypes;

public abstract class APreprocesser implements IPreprocesser {

    /**
     * The schema the preprocessed tables share: one column per field, named after it, keyed on the
     * key field.
     */
    public static ISchema generateCommonSchema(List<IField> fields, List<ISource> sources) {
        List<IColumn> columns = new ArrayList<>();
        IColumn key = null;
        for (IField field : fields) {
            IColumn column = new Column(field.name(), ETypes.TEXT, 0);
            columns.add(column);
            if (field.isKey()) {
                key = column;
            }
        }
        return new Schema(columns).setKey(key);
    }
}
