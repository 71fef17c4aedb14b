"""python classifying.py FILE

Trains scikit-learn's MLPClassifier on dataset.csv (a header, the similarity values, MATCH_STATUS
last), classifies each row of FILE (similarity values only) and writes CLASSIFIED_FILE, one
"status;score" line a row: status 1 for a match, 0 for a non-match, score the match probability.
Prints nothing to stdout.
"""
import sys

import numpy as np
from sklearn.neural_network import MLPClassifier

dataset = np.loadtxt("dataset.csv", delimiter=";", skiprows=1, ndmin=2)
pairs = np.loadtxt(sys.argv[1], delimiter=";", ndmin=2)

mlp = MLPClassifier(hidden_layer_sizes=(32,), max_iter=2000, random_state=1)
mlp.fit(dataset[:, :-1], dataset[:, -1].astype(int))

scores = mlp.predict_proba(pairs)[:, list(mlp.classes_).index(1)]
with open("CLASSIFIED_" + sys.argv[1], "w") as out:
    for status, score in zip(mlp.predict(pairs), scores):
        out.write("%d;%s\n" % (status, score))
