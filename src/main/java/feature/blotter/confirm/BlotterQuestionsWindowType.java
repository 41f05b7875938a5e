package feature.blotter.confirm;
public enum BlotterQuestionsWindowType { A }
